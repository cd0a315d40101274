/*
 * Dismisses the shared CallUtils.tishiPopup if one is open, clears that field, and then calls
 * CallUtils.increaseCallTimes with the stored activity.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

class DismissAlertClickListener implements View.OnClickListener {

    private final Activity activity;

    DismissAlertClickListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(final View v) {
        if (CallUtils.tishiPopup != null) {
            CallUtils.tishiPopup.dismiss();
        }
        // The field is cleared even if it was already null, so later checks find no open popup.
        CallUtils.tishiPopup = null;
        CallUtils.increaseCallTimes(this.activity);
    }

}
