/*
 * Background thread that first deletes a number from the phone contacts and then removes it from
 * the screen's contact list, using the activity held by the callback that started it.
 */
package unnamed;

import com.mirera.androidzb.view.BoHaoContectActivity;

class ContactSyncThread2 extends Thread {

    final ContactSyncCallback callback;
    private final String number;

    ContactSyncThread2(ContactSyncCallback ref, String numberRef) {
        super();
        this.callback = ref;
        this.number = numberRef;
    }

    @Override
    public void run() {
        BoHaoContectActivity.deletePhoneContactFor(this.callback.activity, this.number);
        BoHaoContectActivity.removeContactFromListFor(this.callback.activity, this.number);
    }
}
