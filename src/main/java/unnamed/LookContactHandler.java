/*
 * Reloads the shown contact from the database when message 10001 arrives: if the contact no longer
 * exists the screen shows a tip and closes, and otherwise the contact is displayed again.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.Look_Contact;
import com.mirera.androidzb.bean.ContactBean;
import com.mirera.androidzb.pad.R;

public class LookContactHandler extends Handler {

	final Look_Contact contact;

	public LookContactHandler(Look_Contact contact) {
		this.contact=contact;
	}
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			
			ContactBean contactInfo = DatabaseUtil.getContactById(contact, Look_Contact.getContactId(contact));
			if(contactInfo==null){
				Toast.makeText(contact, R.string.contact_isNotExist_tips, Toast.LENGTH_LONG).show();
				contact.finish();
			}else{
				Look_Contact.showContactBean(contact, contactInfo);
			}
			break;
		}
	}
}
