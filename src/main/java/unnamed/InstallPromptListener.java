/*
 * Exits the app when the install dialog reports result code 2 and the server update flag is "2";
 * other results do nothing.
 */
package unnamed;

import com.mirera.androidzb.Data;

class InstallPromptListener implements ResultCallback {

	final NewDialHandler handler;

	InstallPromptListener(final NewDialHandler newdialhandler) {
		handler = newdialhandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 2) {
			if(ServerConfigXmlHandler.update.equals("2")) {
				Data.exitApp(handler.fragment.getActivity());
			}
		}
	}

}
