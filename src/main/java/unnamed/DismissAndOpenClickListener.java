/*
 * Cancels the current dialog first and only then asks CallUtils.showQuhaoDialog to open with the
 * stored activity, so the old dialog is already closing when the next one is requested.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭对话框并调用 CallUtils.showQuhaoDialog。
 * 
 */
class DismissAndOpenClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final Activity activity;

    DismissAndOpenClickListener(final Dialog dialog, final Activity activity) {
        this.dialog = dialog;
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        CallUtils.showQuhaoDialog(this.activity);
    }
}
