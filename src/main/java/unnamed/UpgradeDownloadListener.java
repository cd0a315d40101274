/*
 * Starts the update download whatever the result code. It shows a downloading progress dialog,
 * then runs ApkDownloadThread with the server's download URL and the fragment's mHandler.
 */
package unnamed;

import com.mirera.androidzb.pad.R;

class UpgradeDownloadListener implements ResultCallback {

	final NewDialHandler handler;

	UpgradeDownloadListener(final NewDialHandler newdialhandler) {
		handler = newdialhandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		CallUtils.showProgressDialog(handler.fragment.getActivity(), 
				handler.fragment.getString(R.string.newdial_downloading_tips),true);
		new ApkDownloadThread(handler.fragment.getActivity(),ServerConfigXmlHandler.downUrl
				,handler.fragment.mHandler).start();
	}

}
