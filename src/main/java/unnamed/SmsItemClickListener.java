/*
 * Handles a choice in the SMS dialog's number list: the chosen number is read from the list
 * adapter, a message with empty text is sent through the contact screen, and the dialog is closed.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Look_Contact;

public class SmsItemClickListener implements AdapterView.OnItemClickListener {

	final Look_Contact contact;

	public SmsItemClickListener(Look_Contact contact) {
		this.contact=contact;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		DebugLog.logInfo("showSmsDialog onItemClick");
		
  	    // The adapter item at position must be a String phone number, or the cast throws.
  	    String phone = (String)contact.dialogList.getAdapter().getItem(position);
  	    DebugLog.logInfo("showSmsDialog onItemClick phone="+phone);
  	    String text = "";
  	    DebugLog.logInfo("showSmsDialog onItemClick sendSmsWithBody");
  		contact.sendSms(contact,phone,text);
        contact.smsDialog.dismiss();
        
	}

}
