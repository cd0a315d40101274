package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Backpass;

/**
 * The find-password link: opens the screen that has the password sent to the bound phone.
 */
public class BackpassClickListener implements View.OnClickListener {

	final Alc alc;

	public BackpassClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		alc.startActivity(new Intent(alc, Backpass.class));
	}
}
