/*
 * Handler for the city-dial screen. Every message goes to the base Handler, and case 2 falls into
 * an empty default, so no message triggers any action here.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.view.SelectCityDialActivity;

public class CityHandler extends Handler {

	final SelectCityDialActivity activity;

	public CityHandler(SelectCityDialActivity activity) {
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
