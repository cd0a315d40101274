/*
 * Adds a number typed into a dialog to the top of the invite list as a selected entry, then
 * updates the counters, button texts and adapter and closes the dialog. An empty input is ignored
 * silently. Input shorter than 11 characters, or with a prefix other than 13, 14, 15 or 18,
 * produces a toast and leaves the dialog open.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.Data;

import java.util.HashMap;

public class InviteAddListener implements View.OnClickListener {

	final ContactInviteUI invite;

	public InviteAddListener(ContactInviteUI invite, EditText input, Dialog dialog) {
		this.invite = invite;
		this.input = input;
		this.dialog = dialog;
	}

	private final EditText input;
	private final Dialog dialog;

	@Override
	public void onClick(View arg0) {
		String phone = input.getText().toString().trim();

		if (phone == null || "".equals(phone)) {
			return;

		} else if (phone.length() < 11) {
			Toast.makeText(invite, "请输入11位的手机号码.",
					Toast.LENGTH_LONG).show();
			return;
		} else if (!phone.startsWith("13")
				&& !phone.startsWith("14")
				&& !phone.startsWith("15")
				&& !phone.startsWith("18")) {
			Toast.makeText(invite, "请输入正确的手机号码.",
					Toast.LENGTH_LONG).show();
			return;
		}

		HashMap<String, Object> tmpItem = new HashMap<String, Object>();

		ContactInviteUI.setCurrentItem(invite, tmpItem);

		// The entry layout matches ContactLoadThread's: key 0 is a name found by
		// Data.findContactName, key 1 the phone, keys 2–4 are empty so no initial is stored, key 5
		// is "1" for selected, and key 6 is the location.
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[0],
				Data.findContactName(phone));
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[1], phone);
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[2], "");
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[3], "");
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[4], "");
		ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[5], "1");
		if (phone.startsWith("00")) {
			PhoneDb.LookupResult result = PhoneDb.lookupForeign(phone);
			ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[6],
					result.carrier);
		} else if (phone.equals("80000")) {
			ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[6], "易讯客服");
		} else {
			ContactInviteUI.getCurrentItem(invite).put(ContactInviteUI.getKeys(invite)[6],
					CallUtils.getPhoneLocation(phone));
		}
		// Index 0 puts the new number first; the list is not re-sorted and not checked for
		// duplicates.
		ContactInviteUI.getInviteList(invite).add(0, ContactInviteUI.getCurrentItem(invite));
		// contactCount and selectedCount both rise by one, so the confirm button and the hint text
		// include the new entry.
		ContactInviteUI.setContactCount(invite, ContactInviteUI.getContactCount(invite) + 1);
		invite.selectedCount++;
		ContactInviteUI.getConfirmButton(invite).setText(
				"确定(" + invite.selectedCount + ")");
		ContactInviteUI.getHintView(invite).setHint(
				"共有" + ContactInviteUI.getContactCount(invite) + "位朋友可以分享");
		if (invite.adapter != null) {
			invite.adapter.notifyDataSetChanged();
		}

		dialog.cancel();
	}
}
