/*
 * Collects the phones of invite entries flagged "1" at key 5 into a new selectedPhones list and
 * asks for confirmation, showing how many there are; ShareConfirmCallback handles the confirm.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactInviteUI;
import com.mirera.androidzb.pad.R;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareClickListener implements View.OnClickListener {

	final ContactInviteUI invite;

	public ShareClickListener(ContactInviteUI invite) {
		this.invite = invite;
	}

	@Override
	public void onClick(View arg0) {
		try {
			int len = ContactInviteUI.getInviteList(invite).size();
			String phone = "";
			ContactInviteUI.setSelectedPhones(invite, new ArrayList<String>());// 清空原来的list
			for (int i = 0; i < len; i++) {
				// An entry with no key 5 value throws here, and the outer catch then ends the
				// click without showing any dialog.
				if ("1".equals(ContactInviteUI.getInviteList(invite).get(i)
						.get(ContactInviteUI.getKeys(invite)[5]).toString())) {
					try {
						phone = ContactInviteUI.getInviteList(invite).get(i)
								.get(ContactInviteUI.getKeys(invite)[1]).toString();
						// Entries with an empty phone are neither collected nor counted in the
						// message.
						if (phone != null && !"".equals(phone)) {
							ContactInviteUI.getSelectedPhones(invite).add(phone);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			String tmpMsg1 = "为了提升本次分享效果,易讯将使用您的手机发送短信.\n本次共与" + ContactInviteUI.getSelectedPhones(invite).size()
					+ "位朋友分享易讯电话";
			CallUtils.showOkCancelDialog(invite, "分享",
					invite.getString(R.string.more_cancel), tmpMsg1, null,
					new ShareConfirmCallback(this), null);
		} catch (Exception ex) {
		}
	}
}
