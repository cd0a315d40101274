/*
 * Confirm callback for the dialog built in MoreFragment.showAttestation. A result of 1 opens
 * PhoneNumberAuthenticateActivity from the stored activity, and any other result does nothing.
 */
package unnamed;

import android.app.Activity;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

class AuthenticateCallback implements ResultCallback {
    private final Activity ac;

    AuthenticateCallback(Activity activity) {
        this.ac = activity;
    }

    @Override
    public void onResult(int result, Object extra) {
        if (result == 1) {
            //认证
            CallUtils.startActivity(ac, PhoneNumberAuthenticateActivity.class);
        }
    }
}
