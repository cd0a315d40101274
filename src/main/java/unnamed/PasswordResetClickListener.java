package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.view.PasswordResetActivity;

/**
 * The forgotten-password link: opens the password reset by SMS code.
 */
public class PasswordResetClickListener implements View.OnClickListener {

	final Alc alc;

	public PasswordResetClickListener(Alc alc) {
		this.alc = alc;
	}

	@Override
	public void onClick(View v) {
		alc.startActivity(new Intent(alc, PasswordResetActivity.class));
	}
}
