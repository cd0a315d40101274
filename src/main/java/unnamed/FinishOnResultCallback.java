/*
 * Dialog callback that finishes the stored activity only when the result code is 1. Any other code
 * leaves the activity open.
 */
package unnamed;

import android.app.Activity;

import com.mirera.androidzb.CallWaiting;

public class FinishOnResultCallback implements ResultCallback {
	final CallWaiting waiting;
	private final Activity activity;
	public FinishOnResultCallback(CallWaiting waiting,Activity activity) {
		this.waiting=waiting;
		this.activity=activity;
	}

	@Override
	public void onResult(int yes, Object used) {
		if (yes == 1) {
			this.activity.finish();
		}
	}
}
