/*
 * Looks up the area name for the waiting call's normalized number off the UI thread and stores it
 * on CallWaiting. It then sends message 1008 so the handler shows the name in the address view.
 */
package unnamed;

import com.mirera.androidzb.CallWaiting;
import com.mirera.androidzb.Data;

public class CallWaitingFetchThread extends Thread {
    final CallWaiting waiting;

    public CallWaitingFetchThread(CallWaiting callWaiting) {
        this.waiting = callWaiting;
    }

    @Override
    public void run() {
        String phone = this.waiting.callPhone;
        // A null, empty or "80000" number skips the lookup and sends nothing.
        if (phone != null && !"".equals(phone) && !phone.equals("80000")) {
            String result = Data.getAreaName(CallUtils.normalizePhone(phone));
            CallWaiting.setLastText(this.waiting, result);
            this.waiting.mHandler.sendEmptyMessage(1008);
        }
    }
}
