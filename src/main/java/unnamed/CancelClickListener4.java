/*
 * Closes the contact screen's shared callDialog on click, using cancel so that any cancel listener
 * on that dialog also runs.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.BoHaoContectActivity;

public class CancelClickListener4 implements View.OnClickListener {

    final BoHaoContectActivity activity;

    public CancelClickListener4(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onClick(View v) {
        activity.callDialog.cancel();
    }
}
