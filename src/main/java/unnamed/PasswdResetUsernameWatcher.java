/*
 * Enables the submit button, fetched through PasswdResetInputUsernameActivity.getSubmitButton,
 * whenever the watched text is non-empty and disables it when the text is cleared. The check runs
 * on every text change, and only the text's length is tested.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswdResetInputUsernameActivity;

public class PasswdResetUsernameWatcher implements TextWatcher {

	final PasswdResetInputUsernameActivity activity;
	
	public PasswdResetUsernameWatcher(
			PasswdResetInputUsernameActivity passwdResetInputUsernameActivity) {
		activity = passwdResetInputUsernameActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0) {
			PasswdResetInputUsernameActivity.getSubmitButton(activity).setEnabled(true);
		} else {
			PasswdResetInputUsernameActivity.getSubmitButton(activity).setEnabled(false);
		}
	}
}
