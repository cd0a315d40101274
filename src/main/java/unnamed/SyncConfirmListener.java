/*
 * Closes the dialog from getProgressDialog before any check. With a network connection it starts a
 * backup for mode 0 or a restore for any other mode; without one it shows the network settings
 * dialog.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbu;
import com.mirera.androidzb.Data;

public class SyncConfirmListener implements View.OnClickListener {

	final ContactTongbu tongbu;

	public SyncConfirmListener(ContactTongbu tongbu, int i) {
	    this.tongbu = tongbu;
		this.i = i;
	}

	private final int i;

	@Override
	public void onClick(View v) {
		ContactTongbu.getProgressDialog(tongbu).cancel();
		if (!Data.isNetworkConnected(tongbu)) {
			CallUtils.showNetworkSettingDialog(tongbu);
		} else {
			if (i == 0) {
				ContactTongbu.startBackup(tongbu);
			} else {
				ContactTongbu.startRestore(tongbu);
			}
		}
	}

}
