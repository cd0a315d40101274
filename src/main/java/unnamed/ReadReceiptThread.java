/*
 * Takes the first pending id from the service and, if it is non-empty, sends one HTTP request for
 * it through the service's data store, creating that store if needed. It then removes the id. Each
 * run handles at most one id, and a null or empty first id stays in the list.
 */
package unnamed;

import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.Data;

public class ReadReceiptThread extends Thread {

	final MireraService service;

	public ReadReceiptThread(MireraService service) {
		this.service = service;
	}

	@Override
	public void run() {

		if (MireraService.getPendingIds(service) != null
				&& MireraService.getPendingIds(service).size() > 0) {
			String id = (String) MireraService.getPendingIds(service).get(0);

			if (id != null && !"".equals(id)) {

				if (MireraService.getDataStore(service) == null) {
					MireraService.setDataStore(service,new Data());
				}

				MireraService.getDataStore(service).isPaused = false;

				// The fixed string, username and password are concatenated, then hashed to
				// lowercase MD5 hex for the pwd parameter.
				String p = "SALT_PLACEHOLDER";
				p += Data.username;
				p += Data.passWord;

				p = Data.md5Hex(p);

				p = p.toLowerCase();

				String filter = "/newinface/readmsgreceive.asp?username="
						+ Data.username + "&pwd=" + p + "&id=" + id;

				MireraService.getDataStore(service).startHttp(service,
						service.mHandler,
						CallUtils.appendPadParam(service, filter), 1000);

				MireraService.getPendingIds(service).remove(0);

			}

		}
	}
}
