/*
 * Refilters the country list as search text is typed. Empty text restores the full list from
 * ApplicationBase; any other text goes to filterCountries.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.view.SelectCountryCodeActivity;

public class CountrySearchWatcher implements TextWatcher {

	final SelectCountryCodeActivity activity;

	public CountrySearchWatcher(SelectCountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// When the field is cleared, the full list goes back into both activity.countryList
			// and the adapter.
			if (s.length() == 0) {
				activity.countryList = ApplicationBase.getInstance()
						.getCountryCodes();
				try {
					SelectCountryCodeActivity.getCountryAdapter(activity).setCountries(activity.countryList);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				}
			} else {
				SelectCountryCodeActivity.filterCountries(activity, s.toString());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
