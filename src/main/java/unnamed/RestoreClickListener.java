/*
 * Asks through showConfirm with code 1 whether to save the server's contacts locally; a tap does
 * nothing once isServerLoaded is true.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbu;

public class RestoreClickListener implements View.OnClickListener {

	final ContactTongbu tongbu;

	public RestoreClickListener(ContactTongbu tongbu) {
		this.tongbu = tongbu;
	}

	@Override
	public void onClick(View v) {
		if (tongbu.isServerLoaded) {
			return;
		}
		tongbu.showConfirm(1,
				"将服务器上的联系人保存到本地通信录,是否继续?");
	}

}
