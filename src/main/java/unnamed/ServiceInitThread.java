/*
 * Creates the service's ServerSelector on a background thread only when none exists yet.
 */
package unnamed;

import com.mirera.androidzb.MireraService;

public class ServiceInitThread extends Thread {

	final MireraService service;

	public ServiceInitThread(MireraService service) {
		this.service = service;
	}

	@Override
	public void run() {

		if (service.adManager == null) {
			service.adManager = new ServerSelector();
		}

	}
}
