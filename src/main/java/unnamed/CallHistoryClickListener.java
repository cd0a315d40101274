/*
 * Opens the contact details screen for one call-history row when its details icon is tapped,
 * resolving the name the same way the row does.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CallHistoryBean;

class CallHistoryClickListener implements View.OnClickListener {
	private final int position;

	final CallHistoryAdapter2 adapter;

	CallHistoryClickListener(CallHistoryAdapter2 adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// The bean is read at click time from the adapter's current list, so the stored position
		// must still be in range if the list was replaced after binding.
		CallHistoryBean callHistoryBean = adapter.callHistory.get(position);
		DebugLog.logInfo("NewDial   rightDetailsImg onClick callHistoryBean=" + callHistoryBean);
		if (callHistoryBean != null) {
			String callName = "";
			String callContactName = callHistoryBean.getCallContactName();
			String callNumber = callHistoryBean.getCallNum();
			callName = CallHistoryAdapter2.getDisplayName(callContactName, callNumber);

			DebugLog.logInfo("NewDial   rightDetailsImg onClick callName=" + callName);
			DebugLog.logInfo("NewDial   rightDetailsImg onClick callNumber=" + callNumber);

			DebugLog.logInfo("NewDial   right_iamge onClick forwardToContactRetails");
			// The last argument is "1" here, while LocalContactClickListener passes "0".
			Data.showContactDetails(adapter.context, callName, callNumber, "1");
		}
	}

}
