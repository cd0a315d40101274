/*
 * Mirrors the first-field watcher: on each edit, modifyButton is enabled only if the edited text
 * and the activity's oldPasswdInput are both non-empty, and is disabled otherwise.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswModifyActivity;

public class PasswModifySecondFieldWatcher implements TextWatcher {

	final PasswModifyActivity activity;
	
	public PasswModifySecondFieldWatcher(PasswModifyActivity pma) {
		activity = pma;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0 && activity.oldPasswdInput.getText().length() > 0) {
			activity.modifyButton.setEnabled(true);
		} else {
			activity.modifyButton.setEnabled(false);
		}
	}
}
