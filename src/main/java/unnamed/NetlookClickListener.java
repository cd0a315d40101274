/*
 * Opens the ContactTongbuNetlook screen when Data.isNetworkConnected reports a connection;
 * otherwise it shows the network settings dialog and opens nothing.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbu;
import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.Data;

public class NetlookClickListener implements View.OnClickListener {

	final ContactTongbu tongbu;

	public NetlookClickListener(ContactTongbu tongbu) {
		this.tongbu = tongbu;
	}

	@Override
	public void onClick(View v) {
		if (!Data.isNetworkConnected(tongbu)) {
			CallUtils.showNetworkSettingDialog(tongbu);
		} else {
			CallUtils.startActivity(tongbu,
					ContactTongbuNetlook.class);
		}
	}

}
