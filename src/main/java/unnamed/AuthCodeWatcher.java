/*
 * Rechecks the authenticate button on every edit of the verification code field. It stores the
 * trimmed code on the activity and enables the button only when that code is non-empty and the
 * country label shows neither the choose-country prompt nor the invalid message. The phone number
 * field is not checked here.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

/**
 * 验证码输入框文本改变监听器
 */
public class AuthCodeWatcher implements TextWatcher {
	final PhoneNumberAuthenticateActivity activity;
	public AuthCodeWatcher(PhoneNumberAuthenticateActivity activity) {
		this.activity = activity;
	}
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			String countryName = activity.countryNameTv.getText().toString().trim();
			// The field is read and trimmed instead of using s, so a code made only of spaces
			// keeps the button disabled.
			activity.authCode = activity.authCodeEt.getText().toString().trim();

			if (activity.authCode == null || "".equals(activity.authCode)) {
				activity.authBtn.setEnabled(false);
			} else if (s.length() == 0) {
				activity.authBtn.setEnabled(false);
			} else if (countryName.equals(activity.chooseCountryHint)
					|| countryName.equals(activity.invalidCountryMsg)) {
				// The label holds one of these two texts while no typed country code has matched
				// an entry in the list.
				activity.authBtn.setEnabled(false);
			} else if (!"".equals(activity.authCode)) {
				activity.authBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void afterTextChanged(Editable s) {
	}
}
