/*
 * Click handler that calls openContactPicker on the Newsmscreate screen, passing that same
 * activity as the argument.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmscreate;

public class ReloadClickListener implements View.OnClickListener {
    final Newsmscreate activity;

    public ReloadClickListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void onClick(View v) {
        this.activity.openContactPicker(this.activity);
    }
}
