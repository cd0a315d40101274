/*
 * Behaves like ConfirmClickListener: a click sends result 1 with null data to an optional
 * callback, then cancels the dialog every time.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissCallbackClickListener implements View.OnClickListener {
    private final ResultCallback callback;
    private final Dialog dialog;

    DismissCallbackClickListener(ResultCallback callback2, Dialog dialog2) {
        this.callback = callback2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        if (this.callback != null) {
            this.callback.onResult(1, null);
        }
        this.dialog.cancel();
    }
}
