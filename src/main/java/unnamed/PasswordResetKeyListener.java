/*
 * Consumes the delete key on countryCodeEdit when the text is a single character or the cursor
 * sits just after the first character, so backspace cannot remove that first character; other keys
 * and positions return false and pass through.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.mirera.androidzb.view.PasswordResetActivity;

public class PasswordResetKeyListener implements View.OnKeyListener {

	final PasswordResetActivity activity;
	
	public PasswordResetKeyListener(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			String editText = activity.countryCodeEdit.getText().toString();
			int selectionStart = activity.countryCodeEdit.getSelectionStart();
			if (editText.length() == 1 || (editText.length() > 1 && selectionStart == 1)) {
				return true;
			}
		}
		return false;
	}
}
