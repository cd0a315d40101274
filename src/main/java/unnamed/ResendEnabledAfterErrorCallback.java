/*
 * Dialog callback used after a retVal 1 get-code reply on the activation screen. On result 1 it
 * re-enables the get-code button and restores its resend label from resources.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class ResendEnabledAfterErrorCallback implements ResultCallback {
    final QuXianActivateHandler owner;

    ResendEnabledAfterErrorCallback(QuXianActivateHandler owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(int result, Object obj) {
        if (result == 1) {
            // 取消，重新获取可用
            owner.activity.getAuthCodeBtn.setEnabled(true);
            owner.activity.getAuthCodeBtn.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
        }
    }
}
