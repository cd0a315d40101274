/*
 * Enables the activity's okButton on every edit while the watched text holds at least one
 * character, and disables it once the text is emptied; the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.InputPasswdActivity;

public class InputPasswdTextWatcher implements TextWatcher {

	final InputPasswdActivity activity;
	
	public InputPasswdTextWatcher(InputPasswdActivity inputPasswdActivity) {
		activity = inputPasswdActivity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		if(s.length() > 0){
			activity.okButton.setEnabled(true);
		}else{
			activity.okButton.setEnabled(false);
		}
	}

}
