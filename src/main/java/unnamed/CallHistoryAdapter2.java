/*
 * Binds call-history beans to list rows, showing a direction icon from the call type, a display
 * name with a repeat count, the last call date and the number's location text. getDisplayName
 * resolves the shown name by looking the number up in ApplicationBase.settings and falling back to
 * the number itself. It is static so CallHistoryClickListener can reuse it. Each bound row gets a
 * fresh CallHistoryClickListener carrying the row position, which reads the adapter's callHistory
 * list again at click time.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.bean.CallHistoryBean;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 通话记录ListView的adapter
 * 
 */
public class CallHistoryAdapter2 extends BaseAdapter {
	/**
	 * Package-visible so CallHistoryClickListener can pass it to Data.showContactDetails.
	 */
	Context context;
	private LayoutInflater inflater;
	/**
	 * Package-visible because CallHistoryClickListener looks up the clicked bean in this list by
	 * position.
	 */
	List<CallHistoryBean> callHistory;

	public CallHistoryAdapter2(Context context, List<CallHistoryBean> callHistory) {
		this.context = context;
		inflater = (LayoutInflater) CallHistoryAdapter2.this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A null list becomes an empty list, so getCount and getView always have a list to read.
		if (callHistory == null) {
			this.callHistory = new ArrayList<CallHistoryBean>();
		} else {
			this.callHistory = callHistory;
		}
	}

	/**
	 * Replaces the list, again turning null into an empty list, and asks the attached view to
	 * rebind every row.
	 */
	public void setCallHistory(List<CallHistoryBean> callHistory) {
		if (callHistory == null) {
			this.callHistory = new ArrayList<CallHistoryBean>();
		} else {
			this.callHistory = callHistory;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Rebinds rows from the current list without replacing it, so changes made to the same list
	 * object show up.
	 */
	public void refresh(){
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return callHistory.size();
	}

	@Override
	public Object getItem(int position) {
		return callHistory.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it does not follow an entry when the list changes.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		CallHistoryHolder holder;
		// Only a new row is inflated and has its child views looked up; recycled rows get them
		// back from the tag set here.
		if (convertView == null) {
			holder = new CallHistoryHolder();
			convertView = inflater.inflate(R.layout.oldcalllist_cssnew, null, false);

			holder.typeIcon = (ImageView) convertView.findViewById(R.id.call_type_img);
			holder.nameText = (TextView) convertView.findViewById(R.id.call_name_tv);
			holder.timeText = (TextView) convertView.findViewById(R.id.call_time_tv);
			holder.addressText = (TextView) convertView.findViewById(R.id.call_address_tv);
			holder.detailsIcon = (ImageView) convertView.findViewById(R.id.right_details_img);
			convertView.setTag(holder);
		} else {
			holder = (CallHistoryHolder) convertView.getTag();
		}
		CallHistoryBean callHistoryBean = callHistory.get(position);

		if (callHistoryBean != null) {
			String callContactName = callHistoryBean.getCallContactName();
			String callNumber = callHistoryBean.getCallNum();
			String callType = callHistoryBean.getCallType();
			String callName = getDisplayName(callContactName, callNumber);

			// 对于号码过长的现象进行处理
			if (!TextUtils.isEmpty(callName) && callName.getBytes().length > 18) {
				callName = ListViewUtils.truncate(callName, 15, "...");
			}
			DebugLog.logError("callName callName1111 =====================" + callName);

			String lastCallDate = callHistoryBean.getLastCallDate();
			String callNumGuiShuDi = callHistoryBean.getCallNumGuiShuDi();
			int callCount = callHistoryBean.getCallCount();
			
			
			// Call type codes pick the icon: "1" the incoming drawable, "3" the missed one, and
			// "2", "4" or "5" the outgoing one. Any other value sets no icon.
			if ("1".equals(callType)) {
				holder.typeIcon.setImageResource(R.drawable.imgcallin);
			} else if ("3".equals(callType)) {
				holder.typeIcon.setImageResource(R.drawable.imgcallmiss);
			} else if ("2".equals(callType) || "4".equals(callType) || "5".equals(callType)) {
				holder.typeIcon.setImageResource(R.drawable.imgcallout);
			}
			// A count above one is appended, so an entry with a count of 3 shows as its name
			// followed by (3).
			if(callCount>1){
				holder.nameText.setText(callName+"("+callCount+")");
			}else{
				holder.nameText.setText(callName);
			}
			holder.timeText.setText(lastCallDate);
			holder.addressText.setText(callNumGuiShuDi);
		}
		// Rebound on every call because a recycled row may now stand for a different position.
		holder.detailsIcon.setOnClickListener(new CallHistoryClickListener(this, position));

		return convertView;
	}

	/**
	 * 通话记录 界面 标题和号码 显示
	 * 
	 * @param callerName
	 * @param callerNumber
	 * @return 找到的联系人名称，找不到时返回号码
	 */
	public static String getDisplayName(String callerName, String callerNumber) {

		// The passed name only survives when settings is null or empty; otherwise it is replaced
		// by the lookup result.
		String callName = callerName;
		try {
			// Three lookups run in order: the raw number, then the number after
			// CallUtils.normalizePhone, then the number with a "+86" prefix unless it already
			// starts with one.
			if (ApplicationBase.settings != null && ApplicationBase.settings.size() > 0) {
				callName = ApplicationBase.settings.get(callerNumber);
				if (TextUtils.isEmpty(callName)) {
					callName = ApplicationBase.settings.get(CallUtils
							.normalizePhone(callerNumber));
				}
				if (TextUtils.isEmpty(callName) && !callerNumber.startsWith("+86")) {
					callName = ApplicationBase.settings.get("+86" + callerNumber);
				}
			}
		} catch (Exception e) {
			// Any exception, such as a null number reaching startsWith, is printed, and the name
			// found so far is kept.
			e.printStackTrace();
		}
		// A null or empty result falls back to the raw number.
		if (TextUtils.isEmpty(callName)) {
			return callerNumber;
		}
		return callName;
	}

	public class CallHistoryHolder {
		public ImageView typeIcon;
		public TextView nameText;
		public TextView timeText;
		public TextView addressText;
		public ImageView detailsIcon;
	}

}
