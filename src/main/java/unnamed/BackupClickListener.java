/*
 * Handles the backup button: when no local contacts are loaded, whether the list is null or empty,
 * it shows a long toast and stops; otherwise it asks for confirmation through showConfirm with
 * code 0.
 */
package unnamed;

import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.ContactTongbu;
import com.mirera.androidzb.pad.R;

public class BackupClickListener implements View.OnClickListener {

	final ContactTongbu tongbu;

	public BackupClickListener(ContactTongbu tongbu) {
		this.tongbu = tongbu;
	}

	@Override
	public void onClick(View arg0) {
		if (ContactFragment.contactList == null
				|| ContactFragment.contactList.size() <= 0) {
			Toast.makeText(tongbu, R.string.contact_nothing_tips,
					Toast.LENGTH_LONG).show();
			return;
		}
		tongbu.showConfirm(0,
				"是否将手机上的联系人备份到易讯服务器,永久保存?");
	}

}
