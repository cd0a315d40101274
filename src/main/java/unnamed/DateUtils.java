/*
 * Static helpers that parse, format, shift and compare dates held as strings, mostly in yyyy-MM-dd
 * or yyyy-MM-dd HH:mm:ss form, built on SimpleDateFormat and Calendar. Each method makes its own
 * formatter on every call, so no formatter state is shared between calls. Parse failures are
 * caught and printed, and the method then returns its default: an empty string, null, false or the
 * current time, depending on the method. Several methods log their inputs and intermediate values
 * through DebugLog.
 */
package unnamed;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 日期处理类
 *
 */
public class  DateUtils{
	/**
	 * 
	 * 日期加上几天
	 * @param strDate 时间 格式yyyy-MM-dd
	 * @param count 多少天
	 * @return 时间 格式yyyy-MM-dd
	 */
	public static String addDays(String strDate, int count) { 
		
		DebugLog.logInfo("operationDateAdd startDate=" + strDate);
		DebugLog.logInfo("operationDateAdd day=" + count);
		
		// Null or empty input returns "" before any parsing is tried.
		if (strDate == null || "".equalsIgnoreCase(strDate)) return "";
		
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String date = "";
		
		Calendar calendar = Calendar.getInstance();
		try{
			calendar.setTime(sdf.parse(strDate));//设置起时间 
			// Shifts by whole days counted in milliseconds; the long literals keep the product
			// from overflowing int. For example, count 3 adds 3 × 86,400,000 = 259,200,000 ms, and
			// a negative count moves the date backward.
			calendar.setTimeInMillis(calendar.getTimeInMillis() + (count * 24L * 3600L * 1000L));//增加多少天
			date = sdf.format(calendar.getTime());
		} catch (ParseException ex) {
			ex.printStackTrace();
		}
		// If parsing failed, the result is still the initial "".
		return date;
	} 
	
	/** 
	 * 返回剩余时间值
	 * @param strEndDate 给定日期 格式yyyy-MM-dd HH:mm:ss
	 * @return 值(xx天xx小时xx分 或 xx小时xx分), 已过期时为null
	 */
	public static String remainingTime( String strEndDate) {
		
		if (strEndDate == null || "".equals(strEndDate)) {
			return null;
		}
		
		StringBuffer str = new StringBuffer();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long nd = 3600*24L*1000;//一天毫秒数
		long nh = 3600*1000;//一小时毫秒数
		long nm = 60*1000;//一分钟毫秒数
		
		Calendar calendar = Calendar.getInstance();
		long currentTime = calendar.getTimeInMillis();
		
		// curDate is used only in the log lines below.
		String curDate = sdf.format(new Date(calendar.getTimeInMillis()));
		
		try{
			calendar.setTime(sdf.parse(strEndDate));
			//计算给定日期与当前日期差值
			long diff = calendar.getTimeInMillis() - currentTime;
			//如果已过期
			if(diff <= 0)
				return null;
			
			// Splits the difference into whole days, hours and minutes, and drops leftover
			// seconds. For example, diff 90,061,000 ms gives day 1 (86,400,000) and a remainder of
			// 3,661,000, which gives hour 1 and minute 1, so the result is "1天1小时1分".
			long day = diff / nd;//天数
			long hour = (diff - day * 24L * 60L * 60L * 1000L) / nh;//小时
			long minute = (diff - day * 24L * 60L * 60L * 1000L - hour * 60L * 60L * 1000L) / nm;//分钟
			
			if(minute >= 60){
				minute %= 60L;
				hour += minute / 60L;
			}
			if(hour >= 24){
				hour %= 24L;
				day += hour / 24L;
			}
			
			DebugLog.logInfo("当前日期=" + curDate);
			DebugLog.logInfo("截至日期=" + strEndDate);
			
			// The day part is left out when less than one day remains, giving output such as
			// "5小时3分".
			if(day > 0){
				str.append(day).append("天");
				str.append(hour).append("小时");
				str.append(minute).append("分");
			}else {
				str.append(hour).append("小时");
				str.append(minute).append("分");
			}
			DebugLog.logInfo("剩余时间=" + str.toString());
		}catch(ParseException e){
			e.printStackTrace();
		}
		
		// If parsing failed, nothing was appended, so an empty string is returned here rather than
		// null.
		return str.toString();
	}
	
	/**
	 * 判断时间间隔minus(秒)除去整天后的小时数是否>=2
	 * @param minus 时间间隔(秒)
	 * @return true->大于等于 false->小于
	 */
	public static boolean isAtLeastTwoHours(long minus){
		boolean isBoolean = false;
		DebugLog.logInfo("isNeedGetRechargeConfig  time_interval="+minus);
		// Zero or negative intervals return false.
		if(minus>0){
			
			long day = minus / (3600*24L);//天数
			// Only the hours left after whole days count. For example, 180,000 s gives day 2
			// (172,800 s) with 7,200 s left, which is hour 2, so the result is true. 90,000 s
			// gives day 1 with 3,600 s left, which is hour 1, so the result is false even though
			// the total is over two hours.
			long hour = (minus - day * 24L * 60L * 60L) / 3600;//小时
			long minute = (minus - day * 24L * 60L * 60L - hour * 60L * 60L)/ 60;//分钟
			long seconds = (minus - day * 24L * 60L * 60L - hour * 60L * 60L - minute * 60);//秒
			DebugLog.logInfo("isNeedGetRechargeConfig  day="+day);
			DebugLog.logInfo("isNeedGetRechargeConfig  hour="+hour);
			DebugLog.logInfo("isNeedGetRechargeConfig  minute="+minute);
			DebugLog.logInfo("isNeedGetRechargeConfig  second="+seconds);
			if(hour>=2){
				isBoolean=true;
			}
		}
		
		return isBoolean;
	}
	/**
	 * 解析日历时间
	 * 
	 * @param value 日期字符串
	 * @param pattern 日期格式
	 * @return
	 */
	public static Calendar parseCalendar(String value, String pattern) {
		final Calendar cal = Calendar.getInstance();
		
		// A null or unparsable value returns the current time.
		if (value != null) {
			Date date = null;
			try {
				// After a successful parse, setTime replaces the whole time, so fields that the
				// pattern lacks take SimpleDateFormat's defaults, not the current values.
				date = new SimpleDateFormat(pattern).parse(value);
				cal.setTime(date);
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		return cal;
	}

	/**
	 * 格式化日期时间
	 */
	public static String formatDate(final Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
	}
	
	/**
	 * 格式化日期时间
	 */
	public static String formatDateTime(final Calendar cal) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(cal.getTime());
	}
	
	/**
	 * 格式化日期时间
	 */
	public static String formatCalendar(final Calendar cal, String pattern) {
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	/**
	 * 格式化时间 HH:mm
	 */
	public static String formatTime(final Calendar cal) {
		return new SimpleDateFormat("HH:mm").format(cal.getTime());
	}
	
	/**
	 * 拼接日期  yyyy-MM-dd
	 * @param year
	 * @param month
	 * @param day
	 * @return String
	 */
	public static String toDateString(int year, int month, int day){
		
		// month is zero-based, like Calendar.MONTH, so 1 is added and padded. For example, month 8
		// and day 7 give "-09-07".
		String m = (month < 9)?"0"+(month+1):""+(month+1);
		String d = (day < 10)?"0"+day:""+day;
		return year+"-"+m+"-"+d;
	}
	/**
	 * 获得时间字符串的时间 11:11
	 * @param str
	 * @return
	 */
	public static String getTimePart(String str){
		if(str==null){
			return "";
		}
		// Expects the yyyy-MM-dd HH:mm layout, where characters 11 to 15 are HH:mm. A shorter
		// string throws StringIndexOutOfBoundsException.
		return str.substring(11, 16);
	}
	/**
	 * 获取今天日期 yyyy-MM-dd
	 * @return
	 */
	public static String getToday(){
		DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		String today = null;
		try {

			today = formatter.format(new Date());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return today;
	}
	/**
	 * 取 yyyy-MM-dd HH:mm:ss 格式的 日期部分
	 * @param datetime
	 * @return
	 */
	public static String toDatePart(String datetime){
		if (datetime == null || "".equals(datetime))
			return null;
		
		String res = null;
		DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");
		DateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Input must include the time part; a date-only string fails to parse, and null is
			// returned.
			Date temp = formatter1.parse(datetime);
			res = formatter2.format(temp);
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * 今天的时间显示为HH:mm, 昨天显示为"昨天", 其他显示为M-d
	 * @param strDate 格式yyyy-MM-dd HH:mm
	 * @return String
	 */
	public static String formatRelativeTime(String strDate) {
		String res = null;
		if (strDate == null || "".equals(strDate))
			return "";

		SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		SimpleDateFormat fmt1 = new SimpleDateFormat("HH:mm");
		SimpleDateFormat fmt2 = new SimpleDateFormat("M-d");
		try {
			Date date = fmt.parse(strDate);
			Calendar calc = Calendar.getInstance();//當前時間
			
			Calendar baseDate = Calendar.getInstance();
			// baseDate is set to the start of today and dateBefore to the start of yesterday.
			// Calendar normalises DATE - 1 on the first of a month into the previous month.
			baseDate.set(calc.get(Calendar.YEAR), calc.get(Calendar.MONTH),calc.get(Calendar.DATE), 0,0,0);
			
			Calendar dateBefore = Calendar.getInstance();
			dateBefore.set(calc.get(Calendar.YEAR), calc.get(Calendar.MONTH),calc.get(Calendar.DATE) - 1, 0,0,0);
			
			calc.setTime(date);
			
			// Times after the start of today, including future times, show as HH:mm, such as
			// "09:30". Times between the two boundaries show as "昨天", and anything earlier shows
			// as M-d, such as "3-7". A parse failure leaves the result null.
			if(calc.after(baseDate))
				res = fmt1.format(date);
			else if(calc.before(baseDate) && calc.after(dateBefore))
				res = "昨天";
			else {
				res = fmt2.format(date);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return res;
	}
	
	/**
	 * 获取day天前的日期 例如0前是今天 1是昨天 2是前天  yyyy-MM-dd
	 *        
	 * @param day
	 * @return String
	 */
	public static String  subtractDays(String date,int day){
		// A day of 0 returns the input unchanged, without parsing or validating it.
		if(day==0){
			return date;
		}
		Calendar c= Calendar.getInstance();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		String res=null;
		try {
			c.setTime(sdf.parse(date));
			// The lenient Calendar rolls an out-of-range day into the neighbouring month. For
			// example, day-of-month 2 minus 5 gives -3, which lands in the previous month. A
			// negative day moves the date forward.
			c.set(Calendar.DAY_OF_MONTH, c.get(Calendar.DAY_OF_MONTH)-day);
			res= sdf.format(c.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}
	
	
	/**
	 * 判断前一个日期是否是之后的
	 * 
	 * @param date1 格式yyyy-MM-dd
	 * @param date2 格式yyyy-MM-dd
	 * @return boolean true 表示是之后的 ,false ,date1要不在date2之前要不就相同
	 */
	public static boolean isFirstDateAfter(String date1, String date2) {
		boolean result = false;
		DateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd");

		try {
			Date d1 = formatter2.parse(date1);
			Date d2 = formatter2.parse(date2);
			// Equal dates, or either date failing to parse, give false.
			if (d1.getTime() > d2.getTime())
				result = true;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
/**
 * 时间戳  以秒为单位
 * @return
 */
	public static String currentTimeSeconds(){
		String res=null;
		try {
			// Integer division drops the milliseconds, giving whole epoch seconds.
			res = String.valueOf(new Date().getTime()/1000);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return res;
	}


}
