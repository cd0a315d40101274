/*
 * Cancels the dialog on click and does nothing when the listener was built with a null dialog.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class NullSafeDismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    NullSafeDismissClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        if (this.dialog != null) {
            this.dialog.cancel();
        }
    }
}
