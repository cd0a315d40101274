/*
 * Cancels the dialog before reporting, and a null listener simply closes it. Because
 * OptionTwoClickListener reports 2, one ResultCallback can tell the two buttons apart.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

/**
 * 点击后关闭对话框并以 1 回调结果。
 * 
 */
class OptionOneClickListener implements View.OnClickListener {

    private final Dialog dialog;
    private final ResultCallback listener;

    OptionOneClickListener(final Dialog dialog, final ResultCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onClick(final View v) {
        this.dialog.cancel();
        if (this.listener != null) {
            this.listener.onResult(1, null);
        }
    }

}
