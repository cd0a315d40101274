/*
 * Scrolls the city list when the side index letter changes. The adapter maps the letter's first
 * character to the position where that section starts.
 */
package unnamed;

import com.mirera.androidzb.view.SelectCityDialActivity;
import com.mirera.select.city.SideBar;

/**
 * 选择字母以定位城市
 */
public class CityIndexListener implements SideBar.OnLetterChangeListener {

	final SelectCityDialActivity activity;
	
	public CityIndexListener(SelectCityDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String s) {
		// 该字母首次出现的位置
		int position = SelectCityDialActivity.getCityAdapter(activity).getPositionForSection(s.charAt(0));
		// -1 means no city starts with that letter, so the list is left where it is.
		if (position != -1) {
			SelectCityDialActivity.getListView(activity).setSelection(position);
		}
	}

}
