/*
 * Posts message 400 to Flash's handler from a background thread, so the move to the next activity
 * runs on the handler's thread.
 */
package unnamed;

import com.mirera.androidzb.Flash;

public class FlashRetryThread extends Thread {
	final Flash flash;

	public FlashRetryThread(Flash flash) {
		this.flash = flash;
	}

	@Override
	public void run() {
		flash.handler.sendEmptyMessage(400);
	}
}
