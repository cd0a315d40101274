/*
 * Handles a tap on a phone entry's call control in the contact screen by reading the number bean
 * stored as the view's tag, then either starting an emergency call or passing the name and number
 * to the normal dialing helper.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.view.View;

import com.mirera.androidzb.Look_Contact;
import com.mirera.androidzb.bean.LookContactPhoneBean;

public class CallClickListener implements View.OnClickListener {

	final Look_Contact contact;

	public CallClickListener(Look_Contact contact) {
		this.contact=contact;
	}

	@Override
	public void onClick(View v) {
		
		// The tag must be a LookContactPhoneBean set on the view beforehand. A missing tag gives
		// null and the tap is ignored, while a tag of any other type throws ClassCastException.
		LookContactPhoneBean lookContactPhoneBean = (LookContactPhoneBean) v.getTag();
		DebugLog.logInfo("Look_Contact callImg onClick lookContactPhoneBean="+lookContactPhoneBean);
		if (lookContactPhoneBean != null) {
			String phoneNumber = lookContactPhoneBean.getPhoneNum();
			DebugLog.logInfo("Look_Contact callImg onClick phoneNumber="+phoneNumber);
			String contactName = lookContactPhoneBean.getContactName();
			// Numbers that the platform judges to be emergency numbers skip the normal dialing
			// helper.
			if(PhoneNumberUtils.isEmergencyNumber(phoneNumber)){
				DeviceUtils.startEmergencyCall(contact, phoneNumber);
			}else{
				//调起拨号	
				DebugLog.logInfo("Look_Contact callImg onClick Tool.showDial");
				CallUtils.callPhone(contact, contactName, phoneNumber, null, 0, phoneNumber);
			}
		}
	}

}
