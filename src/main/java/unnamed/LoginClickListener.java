package unnamed;

import android.view.View;

import com.mirera.androidzb.Alc;

/**
 * The login button: closes the keyboard, then logs in by phone number or by card number, after
 * the mode the screen shows.
 */
public class LoginClickListener implements View.OnClickListener {

	final Alc alc;

	public LoginClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		alc.hideKeyboard();
		if (alc.phoneMode) {
			Alc.performAccountLogin(alc);
		} else {
			Alc.performCardLogin(alc);
		}
	}
}
