/*
 * Loads page 1 of the Newsmsjingdian list each time it runs, so that load can be handed on as a
 * Runnable.
 */
package unnamed;

import com.mirera.androidzb.Newsmsjingdian;

public class DelayedLoadRunnable implements Runnable {
    final Newsmsjingdian activity;

    public DelayedLoadRunnable(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void run() {
        Newsmsjingdian.loadPageFor(this.activity, 1);
    }
}
