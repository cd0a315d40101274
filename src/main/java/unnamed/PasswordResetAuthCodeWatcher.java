/*
 * On every edit, copies the trimmed authCodeEdit text into activity.authCode and enables
 * submitButton only if that value is non-empty. The value comes from authCodeEdit rather than from
 * s, and whitespace-only input counts as empty after the trim. Any exception is printed and leaves
 * the button as it was.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswordResetActivity;

public class PasswordResetAuthCodeWatcher implements TextWatcher {

	final PasswordResetActivity activity;
	
	public PasswordResetAuthCodeWatcher(
			PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			activity.authCode = activity.authCodeEdit.getText().toString().trim();
			DebugLog.logInfo("监听验证码输入框变化  authCode=" + activity.authCode);
			DebugLog.logInfo("监听验证码输入框变化  s=" + s);
			if (activity.authCode != null && !"".equals(activity.authCode)) {
				activity.submitButton.setEnabled(true);
			} else {
				activity.submitButton.setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {}

	@Override
	public void afterTextChanged(Editable s) {}
}
