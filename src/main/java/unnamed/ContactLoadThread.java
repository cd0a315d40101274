/*
 * Builds the invite list on a background thread from the loaded local contacts. Each number of
 * each contact is normalized and kept only if it has 11 characters, starts with 13, 14, 15 or 18,
 * and is not already listed. Each kept number is stored as a map with its name, pinyin, initial,
 * selected flag and location. The list is then sorted by initial and message 1 goes to the invite
 * handler to report the end of loading. The list, pinyin helper, count and current item live in
 * ContactInviteUI and are reached through its static accessors.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.Data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

public class ContactLoadThread extends Thread {

	public ContactLoadThread(ContactInviteUI invite) {
		super();
		this.invite = invite;
	}

	final ContactInviteUI invite;

	@Override
	public void run() {
		// An existing list is reused, so its entries take part in the duplicate check below.
		if (ContactInviteUI.getInviteList(invite) == null) {
			ContactInviteUI.setInviteList(invite, new ArrayList<HashMap<String, Object>>());
		}

		int len = 0;
		if (ContactFragment.contactList != null) {
			len = ContactFragment.contactList.size();
		}

		String name = "";
		String phone = "";
		String tmpPinyin = "#";
		boolean isAdd = true;
		char tmpInitial = '#';
		String[] tmpStrs = null;
		if (len > 0) {
			// The pinyin helper is created only when there is at least one contact, and it is kept
			// for later runs.
			if (ContactInviteUI.getPinyinHelper(invite) == null) {
				ContactInviteUI.setPinyinHelper(invite, new PinyinHelper3());
			}

			for (int idx = 0; idx < len; idx++) {

				Object nameoj = ContactFragment.contactList.get(idx)
						.get(ContactFragment.CONTACT_KEYS[0]);
				Object phoneoj = ContactFragment.contactList.get(idx)
						.get(ContactFragment.CONTACT_KEYS[1]);

				if (nameoj != null) {
					name = nameoj.toString();
				} else {
					name = "";
				}
				if (phoneoj != null) {
					phone = phoneoj.toString();
				} else {
					phone = "";
				}
				if (phone != null) {
					// A contact's phone field may hold several numbers joined by " | ", such as
					// "13800000000 | 15900000000", and each number becomes its own candidate.
					tmpStrs = Data.split(phone, " | ");
					for (int i = 0; tmpStrs != null && i < tmpStrs.length; i++) {
						phone = CallUtils.normalizePhone(tmpStrs[i]);
						// isAdd turns true when the number is already listed, and only a false
						// value lets the number be added.
						isAdd = false;
						for (int index = 0; index < ContactInviteUI.getInviteList(invite)
								.size(); index++) {
							String existPhone = ContactInviteUI.getInviteList(invite).get(index)
									.get(ContactInviteUI.getKeys(invite)[1]) != null ? ContactInviteUI
									.getInviteList(invite).get(index)
									.get(ContactInviteUI.getKeys(invite)[1]).toString() : "";
							if (existPhone != null && existPhone.equals(phone)) {
								isAdd = true;
								break;
							}
						}

						if (!isAdd
								&& phone != null
								&& (phone.startsWith("13")
										|| phone.startsWith("15")
										|| phone.startsWith("18") || phone
											.startsWith("14"))
								&& phone.length() == 11) {
							ContactInviteUI.setContactCount(invite, ContactInviteUI.getContactCount(invite) + 1);
							try {
								// If getPinyin throws, tmpPinyin keeps its value from the
								// previously added number, or "#" for the first one.
								tmpPinyin = ContactInviteUI.getPinyinHelper(invite)
										.getPinyin(name.toString(),
												"\\n");
							} catch (Exception ex) {
								ex.printStackTrace();
							}
							try {
								// Lowercase ASCII is shifted to uppercase, so 'w' (119) becomes
								// 'W' (87); any other character, or an empty pinyin whose charAt
								// throws, yields '#'.
								tmpInitial = tmpPinyin.charAt(0);
								if (tmpInitial >= 'a' && tmpInitial <= 'z') {
									tmpInitial -= 32;// toUpperCase
								}
								if (tmpInitial < 'A' || tmpInitial > 'Z') {
									tmpInitial = '#';
								}
							} catch (Exception ex) {
								tmpInitial = '#';
							}
							String snamePinyin = "#";

							try {
								snamePinyin = "" + tmpInitial;
							} catch (Exception ex) {

							}
							// Key 5 set to "1" marks the entry as selected by default;
							// ShareClickListener later collects the phones of entries whose flag
							// is "1".
							ContactInviteUI.setCurrentItem(invite, new HashMap<String, Object>());
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[0],
									name);
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[1],
									phone);
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[2],
									tmpPinyin);
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[3],
									"");
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[4],
									snamePinyin);
							ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[5],
									"1");
							if (phone.startsWith("00")) {
								PhoneDb.LookupResult result = PhoneDb
										.lookupForeign(phone);
								if (result != null) {
									ContactInviteUI.getCurrentItem(invite)
											.put(ContactInviteUI.getKeys(invite)[6],
													result.carrier);
								}
							} else if (phone.equals("80000")) {
								ContactInviteUI.getCurrentItem(invite).put(
										ContactInviteUI.getKeys(invite)[6], "易讯客服");
							} else {

								ContactInviteUI.getCurrentItem(invite).put(
										ContactInviteUI.getKeys(invite)[6],
										CallUtils.getPhoneLocation(phone));
							}
							if (ContactInviteUI.getInviteList(invite) != null) {
								ContactInviteUI.getInviteList(invite)
										.add(ContactInviteUI.getCurrentItem(invite));
							}
						}
					}
				}
			}
		}
		// Sorting and the message run even when nothing was added, so the screen is always told
		// that loading has finished.
		if (ContactInviteUI.getInviteList(invite) != null) {
			Collections.sort(ContactInviteUI.getInviteList(invite),
					new ContactInitialComparator(this));
		}
		Message msg = new Message();
		msg.what = 1;
		invite.handler.sendMessage(msg);
	}
}
