/*
 * Closes the contact screen when the clicked view is tapped, by calling finish on the captured
 * activity.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class FinishClickListener implements View.OnClickListener {

    final BoHaoContectActivity activity;

    public FinishClickListener(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        this.activity.finish();
    }
}
