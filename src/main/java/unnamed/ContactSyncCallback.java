/*
 * When the dialog returns 1, starts a ContactSyncThread2 for the captured number so the delete
 * work runs off the calling thread; the thread reaches the activity through this callback's
 * activity field.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class ContactSyncCallback implements ResultCallback {

    final BoHaoContectActivity activity;
    private final String number;

    public ContactSyncCallback(BoHaoContectActivity activityRef, String numberRef) {
        this.activity = activityRef;
        this.number = numberRef;
    }

    @Override
    public void onResult(int which, Object data) {
        if (which == 1) {
            ContactSyncThread2 t = new ContactSyncThread2(this, this.number);
            t.start();
        }
    }
}
