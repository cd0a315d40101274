/*
 * Runnable wrapper, so that CallWaiting.refreshDisplayName can be posted to a Handler or run later
 * for the given screen.
 */
package unnamed;

import com.mirera.androidzb.CallWaiting;

public class CallWaitingRefreshTask implements Runnable {
    final CallWaiting waiting;

    public CallWaitingRefreshTask(CallWaiting waiting) {
        this.waiting = waiting;
    }

    @Override
    public void run() {
        CallWaiting.refreshDisplayName(this.waiting);
    }
}
