/*
 * Re-evaluates submitButton after each edit and refreshes activity.authCode from authCodeEdit as a
 * side effect. The button is enabled only when the trimmed auth code is non-empty, the watched
 * text is non-empty, and countryNameView shows neither selectFromListHint nor
 * invalidCountryCodeMessage; exceptions are printed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PasswordResetActivity;

public class PasswordResetCodeWatcher implements TextWatcher {

	final PasswordResetActivity activity;
	
	public PasswordResetCodeWatcher(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String countryName = activity.countryNameView.getText().toString().trim();
			activity.authCode = activity.authCodeEdit.getText().toString().trim();
			if (activity.authCode != null && !"".equals(activity.authCode)) {
				// Example: auth code "1234" with an empty watched field, or with the country label
				// still showing the hint, disables the button.
				if (s.length() == 0 
						|| countryName.equals(activity.selectFromListHint) || countryName.equals(activity.invalidCountryCodeMessage)) {
					activity.submitButton.setEnabled(false);
					return;
				}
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
