/*
 * Dialog callback for the activation screen: when the dialog reports 1, it re-enables the get-code
 * button and relabels it with the can't-get-code string resource.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class CannotGetCodeCallback implements ResultCallback {
    final QuXianActivateHandler owner;

    CannotGetCodeCallback(QuXianActivateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object obj) {
        if (result == 1) {
            owner.activity.getAuthCodeBtn.setEnabled(true);
            owner.activity.getAuthCodeBtn.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_can_not_get_auth_code));
        }
    }
}
