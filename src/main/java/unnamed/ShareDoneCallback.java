/*
 * After the success dialog, empties and drops the selected phone list, then closes the invite
 * screen; finish runs even if clearing the list throws.
 */
package unnamed;

import com.mirera.androidzb.ContactInviteUI;

class ShareDoneCallback implements ResultCallback {

	final ShareConfirmCallback owner;

	ShareDoneCallback(ShareConfirmCallback callback) {
		owner = callback;
	}

	@Override
	public void onResult(int code, Object result) {
		try {
			ContactInviteUI.getSelectedPhones(owner.owner.invite).clear();
			ContactInviteUI.setSelectedPhones(owner.owner.invite, null);
		} catch (Exception ex) {
		}
		owner.owner.invite.finish();
	}

}
