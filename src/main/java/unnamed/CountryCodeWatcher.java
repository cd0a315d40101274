package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.Data;

/**
 * 登录界面国家代号文本改变监听器: shows the name of the country whose code is typed, or a hint,
 * then updates the login button.
 */
public class CountryCodeWatcher implements TextWatcher {

	final Alc alc;

	public CountryCodeWatcher(Alc alc) {
		this.alc = alc;
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String code = s.toString().replace(Data.plusSign, "");
		String name = alc.selectHint;
		// Under two characters (the plus sign and a digit) the prompt to choose is shown.
		if (s.length() >= 2) {
			name = alc.invalidCountryHint;
			if (alc.countryCodes != null) {
				for (int i = 0; i < alc.countryCodes.size(); i++) {
					if (code.equals(alc.countryCodes.get(i).getCountryCode())) {
						name = alc.countryCodes.get(i).getCountryName();
						break;
					}
				}
			}
		}
		if (Alc.getCountryNameText(alc) != null) {
			Alc.getCountryNameText(alc).setText(name);
		}
		alc.setLoadEnable(alc.phoneMode);
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	public void afterTextChanged(Editable s) {

	}
}
