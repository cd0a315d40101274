/*
 * Cancels the contact screen's shared callDialog on click; it matches CancelClickListener4 and
 * keeps no state besides the activity.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class DismissClickListener2 implements View.OnClickListener {

    final BoHaoContectActivity activity;

    public DismissClickListener2(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.cancel();
    }
}
