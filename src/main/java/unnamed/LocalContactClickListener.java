/*
 * Opens the contact details screen for a local-contact row when its right-hand icon is tapped.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Data;

import java.util.HashMap;

class LocalContactClickListener implements View.OnClickListener {
	private final int position;

	final LocalContactAdapter adapter;

	LocalContactClickListener(LocalContactAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		
		// Name and phone are read at click time from the adapter's currently shown, possibly
		// filtered, list through keys[0] and keys[1]. Missing values become empty strings.
		Object nameObj = ((HashMap) adapter.items.get(position)).get(adapter.keys[0]);
		Object phoneObj = ((HashMap) adapter.items.get(position)).get(adapter.keys[1]);
		String strPhone = "";
		String strName = "";

		if (nameObj != null) {
			strName = nameObj.toString();
		}
		if (phoneObj != null) {
			strPhone = phoneObj.toString();
		}
		
		DebugLog.logInfo("NewDial_Local_Contact_Adapter   right_iamge onClick strName=" + strName);
		DebugLog.logInfo("NewDial_Local_Contact_Adapter   right_iamge onClick strPhone=" + strPhone);
		
		DebugLog.logInfo("NewDial_Local_Contact_Adapter   right_iamge onClick forwardToContactRetails");
		// The last argument is "0" here, while CallHistoryClickListener passes "1".
		Data.showContactDetails(adapter.context,strName,strPhone,"0");
	}

}
