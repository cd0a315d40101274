/*
 * Passes entries of ContactFragment.sortKeys that the local contact list lacks to ContactTongbu's
 * upload methods, one row at a time. When no local contacts are loaded, every row is passed;
 * otherwise a row is skipped if some local contact has the same name and phone. Afterwards
 * ContactTongbu's new-contacts list is appended to the local list, the counts are saved to
 * preferences, and message 4 to the activity handler refreshes the saved count and shows the
 * success dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.ContactTongbu;
import com.mirera.androidzb.Flash;

import java.util.HashMap;

public class ContactSyncThread extends Thread {

	final ContactTongbu tongbu;

	public ContactSyncThread(ContactTongbu tongbu) {
		super();
		this.tongbu = tongbu;
	}

	@Override
	public void run() {
		if (ContactFragment.contactList == null
				|| ContactFragment.contactList.size() <= 0) {

			ContactTongbu.syncing = true;

			int tl = ContactFragment.sortKeys.length;

			for (int i = 0; i < tl; i++) {
				ContactTongbu.setCurrentIndex(tongbu, i);
				// A Flash.launchFlag of 6 or more selects uploadContactSafe, which gets "" in
				// place of a null name; below 6, uploadContact gets the raw values.
				if (Flash.launchFlag >= 6) {
					tongbu.uploadContactSafe(
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1] == null ? ""
									: ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1],
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][2],
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][3]);
				} else {
					tongbu.uploadContact(
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1],
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][2],
							ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][3]);
				}
			}
		} else {

			boolean tmpIsIn = false;
			String tmpName = "";
			String tmpPhone = "";
			Object itemObj = null;
			HashMap<String, Object> item = null;
			ContactTongbu.syncing = true;

			int tl = ContactFragment.sortKeys.length;

			int len = ContactFragment.contactList.size();

			for (int i = 0; i < tl; i++) {

				ContactTongbu.setCurrentIndex(tongbu, i);

				tmpIsIn = false;

				for (int j = 0; j < len; j++) {
					item = ContactFragment.contactList.get(j);
					// Empty items and items missing a name or phone can never match, so they are
					// skipped.
					if (item == null || item.size() == 0) {
						continue;
					}
					itemObj = item.get(ContactFragment.CONTACT_KEYS[0]);
					if (itemObj == null) {
						continue;
					}
					tmpName = itemObj.toString();

					itemObj = item.get(ContactFragment.CONTACT_KEYS[1]);
					if (itemObj == null) {
						continue;
					}
					tmpPhone = itemObj.toString();

					// Columns 1, 2 and 3 of a row are compared with a local contact's name and
					// phone field; when column 3 is set, the local phone must equal both numbers
					// joined by " | ", for example "13800000000 | 15900000000".
					if (ContactFragment.sortKeys[i][3] == null
							|| ContactFragment.sortKeys[i][3].equals("")) {
						if (tmpName
								.equals(ContactFragment.sortKeys[i][1])
								&& tmpPhone
										.equals(ContactFragment.sortKeys[i][2])) {
							tmpIsIn = true;
							break;
						}
					} else {
						if (tmpName
								.equals(ContactFragment.sortKeys[i][1])
								&& tmpPhone
										.equals(ContactFragment.sortKeys[i][2]
												+ " | "
												+ ContactFragment.sortKeys[i][3])) {
							tmpIsIn = true;
							break;
						}
					}
				}
				// The current index was set to i above, so the upload reads row i through
				// getCurrentIndex.
				if (!tmpIsIn) {
					if (Flash.launchFlag >= 6) {
						tongbu.uploadContactSafe(
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1] == null ? ""
										: ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1],
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][2],
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][3]);
					} else {
						tongbu.uploadContact(
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][1],
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][2],
								ContactFragment.sortKeys[ContactTongbu.getCurrentIndex(tongbu)][3]);
					}
				}
			}
		}

		// An empty new-contacts list skips the merge, the broadcast and the saved counts; a null
		// list takes the else branch but merges nothing.
		if (ContactTongbu.getNewContacts(tongbu) != null
				&& ContactTongbu.getNewContacts(tongbu).size() == 0) {
			tongbu.mHandler.sendEmptyMessage(4);
		} else {
			if (ContactFragment.contactList != null
					&& ContactTongbu.getNewContacts(tongbu) != null) {
				ContactFragment.contactList.addAll(ContactTongbu.getNewContacts(tongbu));
			}
			// Receivers of this action are told of the change with the extra index set to 13.
			Intent intent = new Intent("com.valnerio.Contect");
			intent.putExtra("index", 13);
			ApplicationBase.instance.sendBroadcast(intent);
			// hasnum is the merged local list size, or the new-contacts count when there is no
			// local list; it is stored as both saveNum and conlastNum, with isedit reset to "0".
			int hasnum = ContactFragment.contactList != null ? ContactFragment.contactList.size()
					: (ContactTongbu.getNewContacts(tongbu) != null
							? ContactTongbu.getNewContacts(tongbu).size() : 0);
			SharedPreferences temp = tongbu.getSharedPreferences("zb_info",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor edit;
			edit = temp.edit();
			edit.putString("isedit", "0");
			edit.putInt("saveNum", hasnum);
			edit.putInt("conlastNum", hasnum);
			edit.commit();

			tongbu.mHandler.sendEmptyMessage(4);
		}
	}
}
