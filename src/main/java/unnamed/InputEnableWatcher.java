/*
 * Keeps the Backpass OK button enabled only while the input holds at least one character,
 * re-checking on every text change. The before and after hooks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Backpass;

public class InputEnableWatcher implements TextWatcher {
	final Backpass page;

	public InputEnableWatcher(Backpass page) {
		super();
		this.page = page;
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
		// Whitespace counts here because the length is not trimmed. PhoneNumberClickListener trims
		// the text later.
		if (s.length() > 0) {
			this.page.okButton.setEnabled(true);
		} else {
			this.page.okButton.setEnabled(false);
		}
	}
}
