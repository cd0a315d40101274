/*
 * Enables the next button on registration step 1 only while the watched field has text, a country
 * is chosen, and the terms are agreed.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.RegisterStep1Activity;

public class RegisterStep1InputWatcher implements TextWatcher {

	final RegisterStep1Activity activity;

	public RegisterStep1InputWatcher(RegisterStep1Activity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int lenght) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String contryCodeName = activity.countryNameView.getText().toString().trim();
			// The country name must match neither choosePrompt nor invalidCodePrompt. For example,
			// typed "1" with a real country and agreed true enables the button, while any failed
			// test disables it. The check runs only when this field changes.
			if (s.length() > 0 && !contryCodeName.equals(activity.choosePrompt)
					&& !contryCodeName.equals(activity.invalidCodePrompt) && activity.agreed) {
				((Button) activity.findViewById(R.id.btn_next)).setEnabled(true);
			} else {
				((Button) activity.findViewById(R.id.btn_next)).setEnabled(false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
