/*
 * Dialog callback for a retVal "1" auth-code reply; result code 1 re-enables the activity's
 * getAuthCodeButton and gives it the get-auth-code-again label.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class PasswordResetAuthCallback implements ResultCallback {

	final PasswordResetHandler handler;
	
	PasswordResetAuthCallback(PasswordResetHandler handler){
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
