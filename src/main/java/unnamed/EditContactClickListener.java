/*
 * Opens the system contact editor for the contact shown in the screen, and the result comes back
 * to that screen under its list request code.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.mirera.androidzb.Look_Contact;

public class EditContactClickListener implements View.OnClickListener {
	final Look_Contact contact;

	public EditContactClickListener(Look_Contact contact) {
		this.contact=contact;
	}

	@Override
	public void onClick(View v) {
		DebugLog.logError("===========Look_Contact editImageView编辑联系人 contactID="+Look_Contact.getContactId(contact));
		// Nothing happens when the contact id is null or empty, because the editor URI is built by
		// appending the id to the contacts content path.
		if(Look_Contact.getContactId(contact)!=null && !"".equals(Look_Contact.getContactId(contact))){
			Intent newIntent = new Intent(Intent.ACTION_EDIT,Uri.parse("content://com.android.contacts/contacts/"+Look_Contact.getContactId(contact)));
			contact.startActivityForResult(newIntent, Look_Contact.listRequestCode);
		}
	}

}
