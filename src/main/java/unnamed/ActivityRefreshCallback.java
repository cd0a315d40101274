/*
 * Result callback for the phone authentication screen: a result of 1 stops the activity's
 * countdown, and any other result is ignored.
 */
package unnamed;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

public class ActivityRefreshCallback implements ResultCallback {
	final PhoneNumberAuthenticateActivity activity;
	public ActivityRefreshCallback(PhoneNumberAuthenticateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onResult(int result, Object obj) {
		if(result == 1){
			PhoneNumberAuthenticateActivity.stopCountdown(activity);
		}
	}
}
