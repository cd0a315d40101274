/*
 * Worker thread whose only job is to call ApplicationBase.loadCallHistory for the given app off
 * the calling thread.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

public class AppBackgroundThread extends Thread {
	final ApplicationBase app;

	public AppBackgroundThread(ApplicationBase app) {
		super();
		this.app = app;
	}

	@Override
	public void run() {
		ApplicationBase.loadCallHistory(this.app);
	}
}
