/*
 * Holds a SmsReceiveActivity reference, but its onClick has an empty body, so clicks on a view
 * using it have no effect.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.SmsReceiveActivity;

public class EmptyClickListener implements View.OnClickListener {
    final SmsReceiveActivity activity;

    public EmptyClickListener(SmsReceiveActivity activity2) {
        this.activity = activity2;
    }

    public void onClick(View v) {
    }
}
