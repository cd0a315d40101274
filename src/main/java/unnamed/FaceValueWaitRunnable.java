/*
 * Waits while AppConfig.forceUpdate is set, polling every 100 ms. It then posts code 3 so
 * FaceValueHandler shows the face values.
 */
package unnamed;

import com.mirera.androidzb.view.FaceValueActivity;

public class FaceValueWaitRunnable implements Runnable {
    final FaceValueActivity activity;
    
    public FaceValueWaitRunnable(FaceValueActivity activity) {
        super();
        this.activity = activity;
    }

	public void run() {
	    // Because this is a do-while, at least one 100 ms sleep happens even when no update is
	    // pending.
	    do {
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} while (AppConfig.forceUpdate);
	    FaceValueActivity.getHandler(activity).sendEmptyMessage(3);
	}
}
