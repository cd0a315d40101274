/*
 * Exits the app from the download-failure dialog, but only when the result code is 1 and the
 * server update flag is "2".
 */
package unnamed;

import com.mirera.androidzb.Data;

class DownloadFailedListener implements ResultCallback {

	final NewDialHandler handler;

	DownloadFailedListener(final NewDialHandler newdialhandler) {
		handler = newdialhandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 1) {
			if(ServerConfigXmlHandler.update.equals("2")) {
				Data.exitApp(handler.fragment.getActivity());
			}
		}
	}

}
