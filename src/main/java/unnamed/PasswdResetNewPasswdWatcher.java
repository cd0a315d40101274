/*
 * Toggles the submit button, fetched through PasswdResetInputNewPasswdActivity.getSubmitButton, on
 * every edit: enabled while the watched text has at least one character, disabled as soon as it is
 * empty. Only the watched text's length is tested, not its content.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;

public class PasswdResetNewPasswdWatcher implements TextWatcher {

	final PasswdResetInputNewPasswdActivity activity;
	
	public PasswdResetNewPasswdWatcher(
			PasswdResetInputNewPasswdActivity passwdResetInputNewPasswdActivity) {
		activity = passwdResetInputNewPasswdActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			PasswdResetInputNewPasswdActivity.getSubmitButton(activity).setEnabled(true);
		} else {
			PasswdResetInputNewPasswdActivity.getSubmitButton(activity).setEnabled(false);
		}
	}
}
