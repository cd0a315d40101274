/*
 * Rechecks the authenticate button on every edit of the phone number field. It stores the trimmed
 * number on the activity and enables the button only when that number is non-empty and the country
 * label is neither the choose-country prompt nor the invalid message. The code field is not
 * checked here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

/**
 * 手机号码输入框文本改动监听器
 */
public class PhoneNumberWatcher implements TextWatcher {
	final PhoneNumberAuthenticateActivity activity;
	public PhoneNumberWatcher(PhoneNumberAuthenticateActivity activity) {
		this.activity = activity;
	}


	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String countryName = activity.countryNameTv.getText().toString().trim();
			// The field text is trimmed, so a number made only of spaces disables the button even
			// though s is non-empty.
			activity.phoneNumber = activity.phoneNumberEt.getText().toString().trim();

			if (activity.phoneNumber == null || "".equals(activity.phoneNumber)) {
				activity.authBtn.setEnabled(false);
			} else if (s.length() == 0) {
				activity.authBtn.setEnabled(false);
			} else if (countryName.equals(activity.chooseCountryHint)
					|| countryName.equals(activity.invalidCountryMsg)) {
				// These label texts mean no typed country code has matched a known country.
				activity.authBtn.setEnabled(false);
			} else if (!"".equals(activity.phoneNumber)) {
				activity.authBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void afterTextChanged(Editable s) {
	}
}
