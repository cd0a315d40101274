/*
 * Acts on the choice made in an item's operation menu. Result 0 opens the message detail for the
 * stored view and position. Result 1 shows an OK/cancel dialog whose callback is
 * DeleteConfirmCallback. Any other code does nothing.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.pad.R;

class ItemActionCallback implements ResultCallback {
    final SmsFragment fragment;
    private final String smsId;
    private final int position;
    private final View view;

    ItemActionCallback(SmsFragment fragment, View view, int position, String smsId) {
        this.fragment = fragment;
        this.view = view;
        this.position = position;
        this.smsId = smsId;
    }

    @Override
    public void onResult(int resultCode, Object data) {
        switch (resultCode) {
            case 0:
                this.fragment.openSmsDetail(this.view, this.position);
                return;
            case 1:
                // smsId and position are passed on unchanged, so the confirmation deletes the same
                // row the menu was opened for.
                CallUtils.showOkCancelDialog(this.fragment.getActivity(), this.fragment.getString(R.string.sms_main_dialog_sure), this.fragment.getString(R.string.more_cancel), this.fragment.getString(R.string.sms_main_dialog_msg), null, new DeleteConfirmCallback(this, this.smsId, this.position), null);
                return;
            default:
                return;
        }
    }
}
