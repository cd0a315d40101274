/*
 * Handles a tap on a country. It reads the CountryCode from the list view's adapter, builds the
 * code as Data.plusSign plus the number, and routes it by Data.countryPickTarget. Target 4 returns
 * the name and code to the caller; targets 1, 2 and 3 store them in ApplicationBase and open their
 * screen. Unless target 4 is chosen, the picker closes only after the tapped item gives a non-null
 * name and number. A null item or field leaves the picker open with nothing stored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.bean.CountryCode;
import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;
import com.mirera.androidzb.view.RegisterStep1Activity;
import com.mirera.androidzb.view.SelectCountryCodeActivity;

public class CountryItemClickListener implements AdapterView.OnItemClickListener {

	final SelectCountryCodeActivity activity;

	public CountryItemClickListener(SelectCountryCodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// 处理下标越界
			Data.countrySelectState = 2;
			// The item comes from the adapter the list view currently shows, so after a search
			// filter the position indexes the filtered rows.
			CountryCode countryCode = (CountryCode) SelectCountryCodeActivity.getCountryListView(activity).getAdapter()
					.getItem(position);
			DebugLog.logErrorTag("SelectCountryCodeActivity", "onItemClick countryCode="
					+ countryCode);
			if (countryCode != null) {
				// 选中的国家名称的国际长途区号
				String countryName = countryCode.getCountryName();
				String countryCodeNumber = countryCode.getCountryCode();
				// Both name and number must be non-null, or the tap does nothing and the picker
				// stays open.
				if (countryName != null && countryCodeNumber != null) {
					// countryPickTarget picks the target. 4 returns the choice to the caller with result code
					// 20. 1, 2 and 3 store it app-wide and open their screen. Any other value just
					// closes.
					if (Data.countryPickTarget == 4) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra("countryName", countryName);
						returnIntent.putExtra("countryCode", Data.plusSign
								+ countryCodeNumber);
						// The result extras are "countryName" and "countryCode", so a code of "86"
						// comes back as Data.plusSign followed by "86".
						activity.setResult(20, returnIntent);
						activity.finish();
					} else {
						// These checks are separate ifs, but countryPickTarget holds one value, so
						// at most one screen starts.
						if (Data.countryPickTarget == 2) {
							ApplicationBase.getInstance().setCountryName(
									countryName);
							ApplicationBase.getInstance().setCountryCode(
									Data.plusSign + countryCodeNumber);
							Intent intent = new Intent(activity,
									RegisterStep1Activity.class);
							activity.startActivity(intent);
						}
						if (Data.countryPickTarget == 1) {
							ApplicationBase.getInstance().setCountryName(
									countryName);
							ApplicationBase.getInstance().setCountryCode(
									Data.plusSign + countryCodeNumber);
							Intent intent = new Intent(activity, Alc.class);
							intent.setAction("action_is_selected");
							activity.startActivity(intent);
						}
						if (Data.countryPickTarget == 3) {
							ApplicationBase.getInstance().setCountryName(
									countryName);
							ApplicationBase.getInstance().setCountryCode(
									Data.plusSign + countryCodeNumber);
							Intent intent = new Intent(activity,
									PhoneNumberAuthenticateActivity.class);
							activity.startActivity(intent);
						}
						// This runs for every target except 4, including values that start no
						// screen.
						activity.finish();
					}
				}
			}
		} catch (StringIndexOutOfBoundsException e) {
			// Each catch prints and returns, so a failed tap leaves the picker open with no result
			// set.
			e.printStackTrace();
		} catch (IndexOutOfBoundsException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
