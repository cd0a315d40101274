/*
 * Reacts to a dialog result: on choice 1, if Data.msgText contains the fixed marker text, it opens
 * the home page at index 3; any other choice or text does nothing, and the second argument is
 * unused.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.BoHaoContectActivity;

public class BalanceCheckCallback implements ResultCallback {

    final BoHaoContectActivity activity;

    public BalanceCheckCallback(BoHaoContectActivity activityRef) {
        this.activity = activityRef;
    }

    @Override
    public void onResult(int which, Object which2) {
        if (which == 1) {
            if (Data.msgText != null && Data.msgText.indexOf("\u4f59\u989d") > -1) {
                CallUtils.startHomePage(this.activity, 3);
            }
        }
    }
}
