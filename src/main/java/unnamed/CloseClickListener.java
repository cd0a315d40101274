/*
 * Click listener that finishes the CallWaiting activity it holds, whichever view was clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.CallWaiting;

public class CloseClickListener implements View.OnClickListener {
    final CallWaiting waiting;

    public CloseClickListener(CallWaiting callWaiting) {
        this.waiting = callWaiting;
    }

    @Override
    public void onClick(View v) {
        this.waiting.finish();
    }
}
