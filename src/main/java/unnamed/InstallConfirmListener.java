package unnamed;

import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * OK of the "install the new version" dialog on the dial screen: opens the downloaded APK
 * (its path is in fragment.pendingNumber) with the package installer.
 */
class InstallConfirmListener implements ResultCallback {

	final NewDialHandler handler;

	InstallConfirmListener(final NewDialHandler newdialhandler) {
		handler = newdialhandler;
	}

	@Override
	public void onResult(int resultCode, Object data) {
		if (resultCode == 1) {
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(handler.fragment.pendingNumber)),
					"application/vnd.android.package-archive");
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			handler.fragment.getActivity().startActivity(intent);
		}
	}

}
