/*
 * Scrolls the country list to the first entry under the letter chosen on the side index bar.
 */
package unnamed;

import com.mirera.androidzb.view.SelectCountryCodeActivity;
import com.mirera.select.city.SideBar;

public class CountryIndexListener implements SideBar.OnLetterChangeListener {

	final SelectCountryCodeActivity activity;

	public CountryIndexListener(SelectCountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onLetterChanged(String s) {
		// An empty string makes charAt(0) throw. That exception is printed here, and the list is
		// left unscrolled.
		try {
			// 该字母首次出现的位置
			int position = SelectCountryCodeActivity.getCountryAdapter(activity).getPositionForSection(s.charAt(0));
			if (position != -1) {
				SelectCountryCodeActivity.getCountryListView(activity).setSelection(position);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
