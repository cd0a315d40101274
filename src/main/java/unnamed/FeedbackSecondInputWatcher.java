/*
 * Keeps the feedback commit button enabled only while the watched field and the contact field are
 * both non-empty. FeedbackFirstInputWatcher makes the same check against the content field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.FeedbackActivity;

public class FeedbackSecondInputWatcher implements TextWatcher {
	final FeedbackActivity activity;

	public FeedbackSecondInputWatcher(FeedbackActivity activity) {
		super();
		this.activity = activity;
	}

	public void afterTextChanged(Editable s) {

	}

	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each edit re-evaluates both fields, so clearing either one disables the button again.
		if (s.length() > 0 && activity.contactEdit.getText().length() > 0) {
			activity.commitButton.setEnabled(true);
		} else {
			activity.commitButton.setEnabled(false);
		}
	}

}
