/*
 * Handles the contact options list. Rows 0 and 1 dial or send with types 0 and 4. Row 2 opens the
 * edit dialog, and row 3 asks to confirm a cloud delete through ContactDeleteConfirmListener.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.pad.R;

// 为选项列表选项选中事件
public class ContactOptionClickListener implements AdapterView.OnItemClickListener
{
	final ContactTongbuNetlook netlook;
	private final String detail;
	private final String name;
	private final String conId;

	public ContactOptionClickListener(final ContactTongbuNetlook netlook, final String detail, final String name, final String conId)
	{
		this.netlook = netlook;
		this.detail = detail;
		this.name = name;
		this.conId = conId;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
	{
		switch (pos)
		{
			case 0:
				netlook.dialOrSend(detail, name, conId, 0);
				break;
			case 1:
				netlook.dialOrSend(detail, name, conId, 4);
				break;
			case 2:
				if (detail != null && detail.indexOf("|") > -1)
				{
					String[] obj = Data.split(detail, "|");
					ContactTongbuNetlook.showEditDialogFor(netlook, name, obj[0].toString().trim(), obj[1].toString().trim(), conId);
				}
				else
				{
					ContactTongbuNetlook.showEditDialogFor(netlook, name, detail, "", conId);
				}
				break;
			case 3:
				CallUtils.showOkCancelDialog(netlook, netlook.getString(R.string.contact_main_dialog_delete),
						netlook.getString(R.string.more_cancel), "该操作将删除您云端通信录里面的 " + name + "(" + detail + "),是否继续？", null,
						new ContactDeleteConfirmListener(ContactOptionClickListener.this, conId), null);
				break;

			default:
				break;
		}
		// The options dialog is closed after every choice, including unknown positions.
		netlook.callDialog.cancel();
	}
}
