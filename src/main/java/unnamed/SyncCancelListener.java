/*
 * Closes the dialog returned by ContactTongbu.getProgressDialog and does nothing else.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbu;

public class SyncCancelListener implements View.OnClickListener {

	final ContactTongbu tongbu;

	public SyncCancelListener(ContactTongbu tongbu) {
		this.tongbu = tongbu;
	}

	@Override
	public void onClick(View v) {
		ContactTongbu.getProgressDialog(tongbu).cancel();
	}

}
