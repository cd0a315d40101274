/*
 * A ResultCallback that, for result index 1, opens the system wireless settings screen with
 * request code 0. Any other index does nothing, and a failed launch only prints its stack trace.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

class WirelessSettingsListener implements ResultCallback {
    private final Activity activity;

    WirelessSettingsListener(Activity activity2) {
        this.activity = activity2;
    }

    public void onResult(int index, Object obj) {
        if (index == 1) {
            try {
                this.activity.startActivityForResult(new Intent("android.settings.WIRELESS_SETTINGS"), 0);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
