/*
 * Click listener that reloads contacts by passing its Newsmscreate to the static refreshContacts.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;

public class ContactsRefreshClickListener implements View.OnClickListener {
	final Newsmscreate owner;

	public ContactsRefreshClickListener(Newsmscreate newsmscreate) {
		owner = newsmscreate;
	}

	public void onClick(View v) {
		Newsmscreate.refreshContacts(owner);
	}
}
