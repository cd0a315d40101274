/*
 * Dialog callback that, for tag 1 when Data.msgText contains "余额", sends the CallWaiting activity
 * to its home page with argument 3.
 */
package unnamed;

import com.mirera.androidzb.CallWaiting;
import com.mirera.androidzb.Data;

public class CallWaitingBalanceCallback implements ResultCallback {
    final CallWaiting waiting;

    public CallWaitingBalanceCallback(CallWaiting callWaiting) {
        this.waiting = callWaiting;
    }

    @Override
    public void onResult(int tag, Object extra) {
        if (tag == 1 && Data.msgText != null && Data.msgText.indexOf("余额") > -1) {
            CallUtils.startHomePage(this.waiting, 3);
        }
    }
}
