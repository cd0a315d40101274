/*
 * Handles a tap on a phone entry's message control by taking the LookContactPhoneBean tagged on
 * the view and opening the Newsmstext screen with the contact's name and number as extras.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Look_Contact;
import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.bean.LookContactPhoneBean;

import java.util.HashMap;

public class SmsClickListener implements View.OnClickListener {

	final Look_Contact contact;

	
	public SmsClickListener(Look_Contact contact) {
		this.contact = contact;
	}

	@Override
	public void onClick(View v) {
		
		LookContactPhoneBean lookContactPhoneBean = (LookContactPhoneBean) v.getTag();
		DebugLog.logInfo("Look_Contact smsImg onClick lookContactPhoneBean="+lookContactPhoneBean);
		// A view without a bean tag is ignored. The extras go under the keys name and phone, and
		// false is passed as the last flag.
		if (lookContactPhoneBean != null) {
			String phoneNumber = lookContactPhoneBean.getPhoneNum();
			DebugLog.logInfo("Look_Contact smsImg onClick phoneNumber="+phoneNumber);
			String contactName = lookContactPhoneBean.getContactName();
			//跳转到短信编辑
			HashMap<String,String> map = new HashMap<String,String>();
			map.put("name", contactName);
			map.put("phone", phoneNumber);
			DebugLog.logInfo("Look_Contact smsImg onClick 跳转到Newsmstext");
			CallUtils.startActivityWithExtras(contact,Newsmstext.class,map,false);
			
		}
	}

}
