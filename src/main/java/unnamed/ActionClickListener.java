/*
 * Click handler that, on any click, passes its ChatingNewSmsUI screen and code 2 to
 * CallUtils.sendPageBroadcast.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ChatingNewSmsUI;

public class ActionClickListener implements View.OnClickListener {

    final ChatingNewSmsUI ui;

    public ActionClickListener(ChatingNewSmsUI ui) {
        this.ui=ui;
    }

    @Override
    public void onClick(View v) {
        CallUtils.sendPageBroadcast(ui, 2);
    }
}
