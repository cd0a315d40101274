/*
 * Used after an unrecognised get-code reply on the activation screen. On dialog result 1, the
 * get-code button is enabled again and relabelled with the resend string resource.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class ResendEnabledAfterFailCallback implements ResultCallback {
    final QuXianActivateHandler owner;

    ResendEnabledAfterFailCallback(QuXianActivateHandler owner) {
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
