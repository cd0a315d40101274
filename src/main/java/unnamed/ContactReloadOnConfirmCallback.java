/*
 * Behaves the same as the reload callback: only result 1 reacts, calling CallUtils.showQuhaoDialog
 * for the contact screen, while other results and the data argument are ignored.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactReloadOnConfirmCallback implements ResultCallback {

    final BoHaoContectActivity activity;

    public ContactReloadOnConfirmCallback(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onResult(int which, Object data) {
        if (which == 1) {
            CallUtils.showQuhaoDialog(activity);
        }
    }
}
