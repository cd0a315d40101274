/*
 * Cancels the dialog given at construction on each click, so a null dialog makes the click throw.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

class DismissClickListener implements View.OnClickListener {
    private final Dialog dialog;

    DismissClickListener(Dialog dialog2) {
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        this.dialog.cancel();
    }
}
