package unnamed;

import com.mirera.androidzb.pad.R;

class PasswordResetCannotGetCallback implements ResultCallback {

	final PasswordResetHandler handler;
	
	PasswordResetCannotGetCallback(PasswordResetHandler handler){
		this.handler = handler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		// Dialog result 1 re-enables the button, but with the cannot-get label because the quota
		// is used up.
		if (resultCode == 1) {
			handler.activity.getAuthCodeButton.setEnabled(true);
			handler.activity.getAuthCodeButton.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_can_not_get_auth_code));
		}
	}
}
