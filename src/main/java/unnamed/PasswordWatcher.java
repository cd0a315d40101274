package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Alc;

/**
 * Re-checks the login button, in the current mode, whenever the password changes.
 */
public class PasswordWatcher implements TextWatcher {

	final Alc alc;

	public PasswordWatcher(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {}

	@Override
	public void afterTextChanged(Editable s) {
		alc.setLoadEnable(alc.phoneMode);
	}
}
