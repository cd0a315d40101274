package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后取消对话框。
 * 
 */
class SettingsDismissClickListener implements View.OnClickListener {

    private final Dialog dialog;

    SettingsDismissClickListener(final Dialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(final View v) {
        // Only cancels the dialog; no settings or callbacks are touched.
        this.dialog.cancel();
    }

}
