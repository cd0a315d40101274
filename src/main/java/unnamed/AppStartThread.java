/*
 * Runs ApplicationBase.updateCallLocations on a new thread so the caller is not blocked while it
 * works.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

public class AppStartThread extends Thread {
	final ApplicationBase app;

	public AppStartThread(ApplicationBase app) {
		super();
		this.app = app;
	}

	@Override
	public void run() {
		this.app.updateCallLocations();
	}
}
