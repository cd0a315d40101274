/*
 * On confirmation, sends the share SMS to every collected phone through SmsSender. If sending
 * throws, it stops without a message; otherwise a success dialog appears whose callback is
 * ShareDoneCallback.
 */
package unnamed;

import com.mirera.androidzb.ContactInviteUI;

class ShareConfirmCallback implements ResultCallback {

	final ShareClickListener owner;

	ShareConfirmCallback(ShareClickListener listener) {
		owner = listener;
	}

	@Override
	public void onResult(int code, Object result) {
		try {
			new SmsSender().sendSmsBatch(
					ContactInviteUI.getSelectedPhones(owner.invite), true, null);
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
		CallUtils.showMessageDialogWithCallback(owner.invite,
				"已成功与朋友分享易讯电话", null, new ShareDoneCallback(this));
	}

}
