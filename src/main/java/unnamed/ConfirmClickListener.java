/*
 * On click, reports result index 1 with null data to the callback, if there is one, and then
 * cancels the dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final ResultCallback callback;
    private final Dialog dialog;

    ConfirmClickListener(ResultCallback callback2, Dialog dialog2) {
        this.callback = callback2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
        // The dialog is cancelled whether or not a callback was given.
        this.dialog.cancel();
    }
}
