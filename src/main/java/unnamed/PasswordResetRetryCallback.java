/*
 * Dialog callback for auth-code replies with an unrecognized retVal; result code 1 re-enables
 * getAuthCodeButton and restores the get-again label, and other codes do nothing.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class PasswordResetRetryCallback implements ResultCallback {

	final PasswordResetHandler handler;
	
	PasswordResetRetryCallback(PasswordResetHandler handler){
		this.handler = handler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 1) {
			handler.activity.getAuthCodeButton.setEnabled(true);
			handler.activity.getAuthCodeButton.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
		}
	}
}
