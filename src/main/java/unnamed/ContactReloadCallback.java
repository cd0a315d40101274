/*
 * On dialog result 1 it calls CallUtils.showQuhaoDialog for the contact screen; other results are
 * ignored, and the data argument is unused.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactReloadCallback implements ResultCallback {

	final BoHaoContectActivity activity;

	public ContactReloadCallback(BoHaoContectActivity activityRef) {
		this.activity = activityRef;
	}
	
	@Override
	public void onResult(int which, Object data) {
		if (which == 1) {
			CallUtils.showQuhaoDialog(activity);
		}
	}
}
