package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 利用正则表达式进行常用数据的查找提取和判断<br>
 * 正则表达式概述：<br>
 * 正则表达式是进行字符串处理的有力武器，严格的字符串定义是它的灵魂，在各种程序语言和数据库以及编辑器中，都可以利用正则表达式来完成对字符串的查找替换和提取。<br>
 * 如果要用正则表达式来完成字符串匹配或者提取工作，需要把字符串的规则的用一个语言的字符串文字表达出来，
 * 看似简单的字符串描述，其实非常复杂，稍微不注意，就有可能匹配出错误的内容或者漏掉正确的内容。<br>
 * 在进行正则表达式训练的过程中，最容易出现两种错误，漏匹配和多匹配，这两种问题跟表达式的编写直接相关，
 * 漏匹配一般都是因为表达式的包容性不足导致，而多匹配一般都是因为表达式的准确性不足。所以在编写和优化正则表达式时，应该思考以下问题：<br>
 *  (1) 正则表达式要匹配的内容是不是全部包容在正则表达式里<br>
 *  (2) 是不是可以出现其他情况导致匹配错误<br>
 * 如果出现上面2种错误，则需要找到合适的位置来重新编辑正则表达式去满足以上的2个问题的回答结果。<br>
 * 换句话说，正则表达式的编写技巧在于，要编写一个容易扩展和方便以后修改的正则表达式，应该满足以下的几个条件：<br>
 * (1) 准确性<br>
 * (2) 完整性<br>
 * (3) 扩展性<br>
 * (4) 简洁性<br>
 * (5) 可读性<br>
 */
public class PhoneNumbers {
	/**
	 * Landline: an optional 4-digit area code with 7 or 8 digits, or an optional 3-digit area code
	 * with 8 digits, e.g. 010-12345678 or 0755-1234567.
	 */
	private static final String TELEPHONE_PATTERN = "((0\\d{3}-?)?[1-9]{1}\\d{6}\\d?)|((0\\d{2}-?)?[1-9]{1}\\d{7})";
	// 匹配固定电话号码，区号（三位或者四位）可有可无
	private static final String MOBILE_PATTERN = "1[3458]\\d{9}";

	/**
	 * Returns the first match, or "" for null or empty input or no match. It never returns null.
	 */
	private static String firstMatch(String pattern, String str) {
		if (str == null || "".equals(str)) {
			return "";
		} else {
			List<String> matchList = findAll(pattern, str, false);
			return matchList != null && matchList.size() > 0 ? matchList.get(0)
					: "";

		}
	}

	/**
	 * 匹配所有符合pattern的字符串
	 * 
	 * @param pattern
	 *            正则表达式规则
	 * @param str
	 *            需要匹配的字符串
	 * @param matchAll
	 *            是否要匹配所有
	 * @return 如果未匹配记录，则返回 null <br>
	 * 
	 *         如果存在匹配记录，但是匹配记录数量不为1，则返回长度大于1的匹配数组<br>
	 * 
	 *         如果存在匹配记录，但是匹配记录只有1个，则返回长度等于1的匹配数组<br>
	 */
	private static List<String> findAll(String pattern, String str,
			boolean matchAll) {
		// Stays null when the pattern is blank or nothing matches, and callers treat null as no
		// match. str must not be null.
		List<String> matches = null;
		if (pattern == null || pattern.trim().length() <= 0) {
			return matches;
		}

		Pattern compiledPattern = Pattern.compile(pattern);
		Matcher matcher = compiledPattern.matcher(str);
		// 找到一个匹配
		while (matcher.find()) {
			// 第一次找到
			if (matches == null) {
				// A single-match search uses capacity 1 since it stops after the first hit.
				matches = matchAll ? new ArrayList<String>()
						: new ArrayList<String>(1);
			}

			// 只匹配一个
			if (!matchAll) {
				matches.add(matcher.group());
				break;
			}

			// 匹配所有
			matches.add(matcher.group());
		}

		return matches;
	}

	/**
	 * A blank pattern yields "", not str unchanged.
	 */
	private static String replaceAll2(String pattern, String str, String target) {
		if (pattern == null || pattern.trim().length() <= 0) {
			return "";
		}
		// 替换匹配成功的内容
		return Pattern.compile(pattern).matcher(str).replaceAll(target);

	}

	/**
	 * 匹配string是否完全符合pattern
	 * 
	 * @param pattern
	 * @param string
	 * @return
	 */
	private static boolean matches2(String pattern, String string) {

		if (pattern == null || pattern.trim().length() <= 0) {
			return false;
		}

		return Pattern.compile(pattern).matcher(string).matches();

	}

	/**
	 * Mobile numbers take priority, and the landline search runs only when no mobile is found.
	 * Null or empty input gives "".
	 */
	public static String findPhone(String phone) {
		String criteria = "";
		if (phone != null && !phone.equals("")) {
			criteria = PhoneNumbers.findMobile(phone);
			if (criteria == null || "".equals(criteria)) {
				criteria = PhoneNumbers.findTelephone(phone);
			}
		}
		return criteria;
	}

	/**
	 * 在字符串之中找出手机号码部分，规则如下：<br>
	 * 两边可以有数字以及空格等其余字符 <br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 正常返回找到手机号码，否则返回空字符串
	 */
	public static String findMobile(String str) {
		// Mobile: 11 digits starting 13, 14, 15 or 18, e.g. 13812345678. It is found anywhere in
		// the text, even inside a longer run of digits.
		return firstMatch(MOBILE_PATTERN, str);
	}

	/**
	 * 在字符串之中找出手机号码部分，可以找到多个，规则如下：<br>
	 * 两边可以有数字以及空格等其余字符 <br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 正常返回找到手机号码，否则返回 null
	 */
	public static List<String> findAllMobiles(String str) {
		List<String> matchList = findAll(MOBILE_PATTERN, str, true);
		return matchList != null && matchList.size() > 0 ? matchList : null;
	}

	/**
	 * 判断字符串是否完全是一个手机号码：以13、14、15或18开头的11位数字<br>
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isMobile(String str) {
		return matches2(MOBILE_PATTERN, str);
	}

	/**
	 * 判断是否为固定电话号码<p>
	 * 规则如下：<br>
	 * （1）区号三位或者四位，可有可无，区号后可以用"-"分隔<br>
	 * （2）电话号码7位或8位<br>
	 * （3）以"+"开头，或以"00"但不以"0086"开头的，不算<br>
	 * 
	 * @param str
	 * @return
	 */
	public static boolean isTelephone(String str) {
		// "+" is always rejected, and "00" unless followed by "86", before the pattern is tried.
		// str must not be null.
		if (str.startsWith("+") || (str.startsWith("00") && !str.startsWith("0086"))) {
			return false;
		} else {
			return matches2(TELEPHONE_PATTERN, str);
		}

	}

	/**
	 * 在字符串之中找出固定电话号码部分，规则如下：<br>
	 * 两边可以有数字以及空格等其余字符，括号和横线会被去掉 <br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 正常返回找到电话号码，否则返回空字符串
	 */
	public static String findTelephone(String str) {
		// Brackets are dropped before matching and dashes after, e.g. "(010)12345678" gives
		// "01012345678" and "0755-1234567" gives "07551234567".
		str = str.replace("(", "");
		str = str.replace(")", "");
		return firstMatch(TELEPHONE_PATTERN, str).replace("-", "");
	}

	/**
	 * 在字符串之中找出固定电话号码部分，可以找到多个，规则如下：<br>
	 * 两边可以有数字以及空格等其余字符 <br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 正常返回找到电话号码，否则返回 null
	 */
	public static List<String> findAllTelephones(String str) {
		List<String> matchList = findAll(TELEPHONE_PATTERN, str, true);
		return matchList != null && matchList.size() > 0 ? matchList : null;
	}

	/**
	 * 在字符串之中找出手机号码和固定电话号码部分，可以找到多个，规则如下：<br>
	 * 两边可以有数字以及空格等其余字符 <br>
	 * 
	 * @param str
	 *            原字符串
	 * @return 正常返回找到电话号码，否则返回 null
	 */
	public static List<String> findAllPhones(String str){

		List<String> mbiles = findAllMobiles(str);
		// Mobiles are replaced by "@" first so their digits are not matched again as landlines.
		List<String> tels =findAllTelephones(replaceAll2(MOBILE_PATTERN, str, "@"));
		if(mbiles==null&&tels==null){
			return null;
		}
		
		// Landlines are appended after mobiles, so mobiles come first in the merged list.
		if(mbiles!=null && tels!=null){
			for(String tel:tels){
				mbiles.add(tel);
			}
			return mbiles;
		}
		
		
		return mbiles!=null?mbiles:tels;
	}
	
	/**
	 * 判断字符是否是整数，可以有负号
	 * 
	 * @param str
	 * @return
	 */
	public boolean isInteger(String str) {
		// Accepts 0 or a number without a leading zero, e.g. -12 or 105. "-0" and "007" fail.
		return matches2("^(-?)[1-9]+\\d*|0", str);
	}

	/**
	 * 判断是否是空格
	 * 
	 * @param str
	 * @return
	 */
	public boolean isBlank(String str) {
		// Needs at least one whitespace character, so an empty string does not count as blank.
		return matches2("(\\s|\\t|\\r)+", str);
	}

	/**
	 * 判断字符是否是一个合格的email
	 * 
	 * @param str
	 * @return
	 */
	public boolean isEmail(String str) {

		return matches2("\\w+\\@\\w+\\.(com|cn|com.cn|net|org|gov|gov.cn|edu|edu.cn)", str);
	}
	
	
	public static String findEmail(String resultString) {
		// Anchored with ^ and $, so the whole string must be one address. Any text around it gives
		// "".
		String pattern = "^[a-z0-9A-Z]([-|\\.]?[a-z0-9A-Z])++@([a-z0-9A-Z]+(-[a-z0-9A-Z]+)?\\.)+[a-zA-Z]{2,}$";

		String criteria = firstMatch(pattern,resultString);

		return criteria;
	}

	/**
	 * 判断字符是否是一个合格的email
	 * 
	 * @param str
	 * @return
	 */
	public boolean isSimpleEmail(String str) {

		return matches2("\\w+\\@\\w+\\.\\w{2,}", str);
	}

	/**
	 * 判断字符是否是邮政编号
	 * 
	 * @param str
	 * @return
	 */
	public boolean isPostcode(String str) {
		// Six digits, the first not 0, e.g. 100080.
		return matches2("^[1-9]\\d{5}", str);
	}

	/**
	 * 判断字符的长度是否介于min,max之间
	 * 
	 * @param str
	 *            需要判断的字符串
	 * @param min
	 *            最小长度
	 * @param max
	 *            最大长度
	 * @return
	 */
	public boolean isLengthBetween(String str, int min, int max) {

		// min and max are spliced into the pattern. Each letter, digit, underscore or CJK
		// character counts as one, and a trailing underscore fails, e.g. "ab_".
		return matches2("[\\w\u4e00-\u9fa5]{" + min + "," + max + "}(?<!_)", str);
	}

	/**
	 * 判断字符的长度是否不小于min
	 * 
	 * @param str
	 *            需要判断的字符串
	 * @param min
	 *            最小长度
	 * @return
	 */
	public boolean isMinLength(String str, int min) {

		return matches2("[\\w\u4e00-\u9fa5]{" + min + ",}(?<!_)", str);
	}

	/**
	 * 判断是否匹配word字段，即由下划线，英文，数字，汉字组成
	 * 
	 * @param str
	 * @return
	 */
	public boolean isWord(String str) {

		// A trailing underscore fails, e.g. "ab_", although underscores elsewhere pass.
		return matches2("[\\w\u4e00-\u9fa5]+(?<!_)", str);
	}

	/**
	 * 判断是否是一个IP
	 * 
	 * @param str
	 * @return
	 */
	public boolean isIpAddress(String str) {

		// Four parts, each 0-255. One- or two-digit parts may carry a leading zero, e.g. 01.2.3.4.
		return matches2("(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])\\.(\\d{1,2}|1\\d\\d|2[0-4]\\d|25[0-5])", str);
	}

	/**
	 * 是否是身份证号码
	 * 
	 * @param str
	 * @return
	 */
	public boolean isIdCard(String str) {
		// 15 or 18 digits in total, the first not 0.
		return matches2("^[1-9](\\d{14}|\\d{17})", str);
	}

	/**
	 * 是否是一个URL地址
	 * 
	 * @param str
	 * @return
	 */
	public boolean isUrl(String str) {
		return matches2("^(http)\\://(\\w+\\.\\w+\\.\\w+|\\w+\\.\\w+)", str);
	}
}
