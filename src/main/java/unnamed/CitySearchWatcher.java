/*
 * Refilters the city list as the search text changes. Only onTextChanged acts: it filters the
 * typed text against activity.currentTab and installs the result as the sorted list.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.SelectCityDialActivity;

public class CitySearchWatcher implements TextWatcher {

	final SelectCityDialActivity activity;

	
	
	public CitySearchWatcher(SelectCityDialActivity activity) {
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
		// 按输入内容筛选当前页的城市
		SelectCityDialActivity.setSortedList(
				activity,
				SelectCityDialActivity.getFilteredCities(activity, s.toString(), activity.currentTab));
	}
}
