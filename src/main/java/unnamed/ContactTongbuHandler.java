/*
 * Applies the results of contact work to the ContactTongbu screen on the looper of the thread that
 * created this handler, chosen by msg.what. Case 0 shows a server reply. Case 1 parses contacts
 * from the reply. Case 2 shows a count taken from XML. Case 3 installs a freshly read local
 * contact list and starts the backup. Case 4 refreshes the saved-contact count and confirms
 * success. Cases 0 and 1 read the reply from the shared fields Data.retVal and Data.msgText.
 */
package unnamed;

import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.mirera.androidzb.ContactTongbu;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;

import java.util.ArrayList;
import java.util.HashMap;

public class ContactTongbuHandler extends Handler {

	final ContactTongbu tongbu;

	public ContactTongbuHandler(ContactTongbu tongbu) {
		super();
		this.tongbu = tongbu;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			try {
				CallUtils.dismissProgressDialog();
			} catch (Exception e) {
				Data.writeLogFile(" new contact  msg="
						+ e.getMessage());
			}
			// Status "3" resets PhoneAttestUI.sessionCounter to 1 and opens the attestation
			// prompt, "0" shows a toast, and any other status shows a modal dialog; all three use
			// the server text.
			if ("3".equals(Data.retVal)) {
				PhoneAttestUI.sessionCounter = 1;
				MoreFragment.showAttestation(tongbu,
						Data.msgText);
			} else if ("0".equals(Data.retVal)) {
				Toast.makeText(tongbu, Data.msgText,
						Toast.LENGTH_LONG).show();
			} else {
				CallUtils.showMessageDialog(tongbu,
						Data.msgText, null);
			}
			break;
		case 1:
			try {
				CallUtils.dismissProgressDialog();
			} catch (Exception icio) {
				Data.writeLogFile(" new contact  msg="
						+ icio.getMessage());
			}
			try {
				if (ContactTongbu.getCallback(tongbu) != null) {
					ContactTongbu.getCallback(tongbu).parseContacts(Data.msgText,
							"result");
				}
			} catch (Exception e) {
				e.printStackTrace();
				Data.writeLogFile(" decodeContactsNet contact  msg="
						+ e.getMessage());
			}
			// onSyncDone runs even when parsing throws or no callback is set.
			tongbu.onSyncDone();
			break;
		case 2:
			if (msg.obj != null) {
				String xmlStr = msg.obj.toString();
				if (xmlStr != null) {
					String itemRegex = "<count>";
					// Takes the text between <count> and </count>, so "<r><count>42</count></r>"
					// gives "42"; if the closing tag is missing or comes too early, the view is
					// set to "".
					int start = xmlStr.indexOf(itemRegex);
					if (start > -1) {
						int end = xmlStr.indexOf("</count>");
						String item = "";
						if (end >= start + itemRegex.length()) {
							item = xmlStr.substring(start
									+ itemRegex.length(), end);
						}
						if (item != null) {
							try {
								if (ContactTongbu.getCountView(tongbu) != null) {
									ContactTongbu.getCountView(tongbu).setText(item);
								}
								if (ContactTongbu.getCountLabel(tongbu) != null) {
									ContactTongbu.getCountLabel(tongbu).setVisibility(
											View.VISIBLE);
								}
							} catch (Exception ex) {
								ex.printStackTrace();
							}
						}
					}
				}
			}
			break;
		case 3:
			// A null list means reading contacts failed, so a failure dialog is shown and no
			// backup starts.
			ArrayList<HashMap<String, Object>> tmpList = (ArrayList<HashMap<String, Object>>) msg.obj;
			if (tmpList == null) {
				CallUtils.dismissProgressDialog();
				CallUtils.showMessageDialog(tongbu,
						"同步联系人失败", null);
				return;
			}
			ContactFragment.contactList = tmpList;
			CallUtils.dismissProgressDialog();
			ContactTongbu.startBackup(tongbu);
			break;
		case 4:
			try {
				if (ContactTongbu.getSavedCountView(tongbu) != null) {
					if (ContactFragment.contactList != null) {
						// The number shown is the row count from ContactDaoImpl.query2, not the
						// in-memory list size; the list only decides between that count and "0".
						Cursor cursor = new ContactDaoImpl(tongbu).query2();
						int len = cursor.getCount();
						if (cursor != null) {
							cursor.close();
						}
						ContactTongbu.getSavedCountView(tongbu).setText(len + "");
					} else {
						ContactTongbu.getSavedCountView(tongbu).setText("0");
					}
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				CallUtils.logInfo("==========//下载后联系人个数的刷新========e=="
						+ ex.getMessage());
			}
			// The success dialog appears even if refreshing the count threw.
			CallUtils.dismissProgressDialog();
			CallUtils.showMessageDialog(tongbu, "联系人保存成功.", null);
			break;

		}
	}

}
