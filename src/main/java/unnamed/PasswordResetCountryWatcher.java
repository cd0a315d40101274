/*
 * Reacts to edits of the country-code text by removing Data.plusSign, then either resetting the
 * country label or starting a PasswordResetCountryLookupThread with what remains. Results reach
 * the UI thread as mHandler messages 7 and 8.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.PasswordResetActivity;

public class PasswordResetCountryWatcher implements TextWatcher {

	final PasswordResetActivity activity;
	
	public PasswordResetCountryWatcher(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String data = s.toString().replace(Data.plusSign, "");
		try {
			// The length test uses s before the plus sign is removed, so the sign counts toward
			// the two-character minimum.
			if (s.length() < 2) {
				activity.pendingText = activity.selectFromListHint;
				PasswordResetActivity.setInitialized(activity, false);
				activity.mHandler.sendEmptyMessage(8);
			} else {
				new PasswordResetCountryLookupThread(this, data).start();
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {};

	@Override
	public void afterTextChanged(Editable s) {};
}
