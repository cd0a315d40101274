package unnamed;

import android.view.View;

import com.mirera.androidzb.Alc;

/**
 * A tap on the login screen's background closes the keyboard.
 */
public class RootLayoutClickListener implements View.OnClickListener {

	final Alc alc;

	public RootLayoutClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		alc.hideKeyboard();
	}
}
