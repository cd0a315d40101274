/*
 * Exits the app on any callback result while the server update flag is "2". NewDialHandler passes
 * it to the upgrade dialog.
 */
package unnamed;

import com.mirera.androidzb.Data;

class ForcedUpgradeCancelListener implements ResultCallback {

	final NewDialHandler handler;

	ForcedUpgradeCancelListener(final NewDialHandler newdialhandler) {
		handler = newdialhandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if(ServerConfigXmlHandler.update.equals("2")) {
			Data.exitApp(handler.fragment.getActivity());
		}
	}

}
