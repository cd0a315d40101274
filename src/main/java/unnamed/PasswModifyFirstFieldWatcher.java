/*
 * Re-checks modifyButton on each edit, enabling it only when the edited text and the activity's
 * newPasswdInput are both non-empty. The second-field watcher does the same check against
 * oldPasswdInput, so together the button needs both fields filled.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswModifyActivity;

public class PasswModifyFirstFieldWatcher implements TextWatcher {

	final PasswModifyActivity activity;
	
	public PasswModifyFirstFieldWatcher(PasswModifyActivity pma) {
		activity = pma;
	}

	@Override
	public void afterTextChanged(Editable s) {}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if (s.length() > 0 && activity.newPasswdInput.getText().length() > 0) {
			activity.modifyButton.setEnabled(true);
		} else {
			activity.modifyButton.setEnabled(false);
		}
	}
}
