/*
 * Handles the submit tap on the password screen. It only hides the keyboard and submits nothing
 * itself.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.InputPasswdActivity;

public class InputPasswdSubmitClickListener implements View.OnClickListener {
	final InputPasswdActivity activity;
	public InputPasswdSubmitClickListener(InputPasswdActivity activity) {
        super();
        this.activity = activity;
    }

	public void onClick(View view) {
		activity.hideKeyboard();
	}

}
