/*
 * Handles a two-item choice list for calling targetName. Position 0 calls back through
 * showBackCall, position 1 calls directly through doDirectCall, and other positions do nothing.
 * The activity and number are fixed when the listener is built.
 */
package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.CallWaiting;

public class CallWaitingItemClickListener implements AdapterView.OnItemClickListener {
    private final Activity activity;
    final CallWaiting waiting;
    private final String targetName;

    public CallWaitingItemClickListener(CallWaiting callWaiting, Activity activity, String targetName) {
        this.waiting = callWaiting;
        this.activity = activity;
        this.targetName = targetName;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        switch (position) {
        case 0:
            // callName is read from the CallWaiting at click time, not at construction.
            this.waiting.showBackCall(this.activity, this.waiting.callName,
                    this.targetName, null, -1, this.targetName);
            break;
        case 1:
            this.waiting.doDirectCall(this.activity, this.targetName,
                    this.waiting.callName, this.targetName);
            break;
        }
    }
}
