/*
 * Reacts to the Home key for any BaseActivity. While an activity is resumed (BaseActivity.resumed
 * is 1), it records the background time. If the login check has run but no username is set, it
 * also calls ContactNetworkTask.userActiveCount with an empty string, null and -1. Long presses
 * are only logged.
 */
package unnamed;

import android.util.Log;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.BaseActivity;

public class BaseHomeKeyListener implements HomeKeyWatcher.HomeKeyListener {

	final BaseActivity activity;
	
	public BaseHomeKeyListener(BaseActivity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void onHomePressed() {
		Log.e(activity.mTag, "onHomePressed" );
		if (BaseActivity.resumed == 1) {
			Log.e(activity.mTag, "DemoCall切换到后台");
			BaseActivity.markBackgroundTime(activity);
			
			Log.e(activity.mTag, "DemoCall切换到后台  ApplicationBase.firstStart=" + ApplicationBase.loginChecked );
			Log.e(activity.mTag, "DemoCall切换到后台  Data.username=" + Data.username );
			if( (ApplicationBase.loginChecked) && (Data.username == null || "".equals( Data.username ) ) ) {
				try {
					// Failures here are printed and swallowed, so the home-key callback never
					// throws.
					ContactNetworkTask.userActiveCount(activity, "", null, -1);
				} catch (Exception e4) {
					e4.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onHomeLongPressed() {
		Log.e(activity.mTag, "onHomeLongPressed" );
	}
	
}
