/*
 * Dialog callback used after a successful new-password reply; result code 1 saves the login info
 * through runSaveLoginInfo on the handler's activity, and other codes do nothing.
 */
package unnamed;

import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;

class PasswdResetNewPasswdCallback implements ResultCallback {

	final PasswdResetNewPasswdHandler handler;
	
	PasswdResetNewPasswdCallback(PasswdResetNewPasswdHandler handler) {
		this.handler = handler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 1) {
			PasswdResetInputNewPasswdActivity.runSaveLoginInfo(handler.activity);
		}
	}
}
