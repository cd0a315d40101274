/*
 * Background thread that calls ApplicationBase.addOldCallLocations once and logs before it starts.
 * It keeps only the app reference given at construction.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;

public class ApplicationInitThread extends Thread {
	final ApplicationBase app;

	public ApplicationInitThread(ApplicationBase app) {
		super();
		this.app = app;
	}

	@Override
	public void run() {
		DebugLog.logInfo("ApplicationBase addOldCGuiShuDIs addOldCGuiShuDI");
		this.app.addOldCallLocations();
	}
}
