/*
 * Forwards an OK button click to the dialog's DialogCallback.onOk when one is set; it does not
 * dismiss the dialog itself.
 */
package unnamed;

import android.view.View;

class OkButtonListener implements View.OnClickListener {
    final OkDialog dialog;

    OkButtonListener(OkDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {

        if (dialog.callback != null)
            dialog.callback.onOk();

    }
}
