/*
 * Handler for the country-code screen. Messages go to the base Handler, and case 2 falls into an
 * empty default, so no message triggers any action here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.view.SelectCountryCodeActivity;

public class CountryHandler extends Handler {

	final SelectCountryCodeActivity activity;

	public CountryHandler(SelectCountryCodeActivity activity) {
		this.activity = activity;
	}
	

	@Override
	public void handleMessage(Message msg) {

		super.handleMessage(msg);
		switch (msg.what) {
		case 2:

		default:
		}

	}

}
