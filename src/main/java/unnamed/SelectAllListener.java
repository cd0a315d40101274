/*
 * Toggles select-all on the invite screen. It then sets every entry's selected flag (key 5) to
 * match, along with the button texts and the selected count.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactInviteUI;

import java.util.HashMap;

public class SelectAllListener implements View.OnClickListener {

	final ContactInviteUI invite;

	public SelectAllListener(ContactInviteUI invite) {
		this.invite = invite;
	}

	@Override
	public void onClick(View v) {
		invite.allSelectedTouched = true;
		// When skipToggle is set, this click keeps the current state instead of flipping it, and
		// the flag is cleared so the next click toggles again.
		if (!invite.skipToggle) {
			ContactInviteUI.setAllSelected(invite, !ContactInviteUI.isAllSelected(invite));
		}
		invite.skipToggle = false;
		if (!ContactInviteUI.isAllSelected(invite)) {
			invite.selectedCount = 0;
			ContactInviteUI.getSelectAllButton(invite).setText("选择全部");
		} else {
			// Selecting all sets the count to contactCount rather than to the list size.
			invite.selectedCount = ContactInviteUI.getContactCount(invite);
			ContactInviteUI.getSelectAllButton(invite).setText("取消全部");
		}
		ContactInviteUI.getConfirmButton(invite).setText(
				"确定(" + invite.selectedCount + ")");

		for (int i = 0; i < ContactInviteUI.getInviteList(invite).size(); i++) {
			ContactInviteUI.setCurrentItem(invite, (HashMap<String, Object>) ContactInviteUI
					.getInviteList(invite).get(i));
			if (ContactInviteUI.isAllSelected(invite)) {
				ContactInviteUI.getCurrentItem(invite)
						.put(ContactInviteUI.getKeys(invite)[5], "1");
			} else {
				ContactInviteUI.getCurrentItem(invite)
						.put(ContactInviteUI.getKeys(invite)[5], "0");
			}
		}
		if (invite.adapter != null) {
			invite.adapter.notifyDataSetChanged();
		}
	}
}
