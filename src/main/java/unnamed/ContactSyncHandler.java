/*
 * Runs on the handler's thread and applies network results to the contact screen. Results arrive
 * through the static Data.msgText and Data.retVal. Case 0 parses a sync reply and refreshes the
 * list. Cases 1 and 2 finish the delete and modify started by the listeners, using the id stored
 * on the activity.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.Data;

// contact handler
public class ContactSyncHandler extends Handler
{
	final ContactTongbuNetlook netlook;

	public ContactSyncHandler(ContactTongbuNetlook netlook)
	{
		super();
		this.netlook = netlook;
	}

	@Override
	public void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			// ①同步联系人
			case 0:
				// For a cancelled sync, msgText is shown as a toast instead of being parsed.
				if (ContactTongbuNetlook.getData(netlook).isCanceled)
				{
					Toast.makeText(netlook, Data.msgText, Toast.LENGTH_LONG).show();
				}
				else
				{
					try
					{
						try
						{
							ContactTongbuNetlook.getData(netlook).parseContacts(Data.msgText, "result");
						}
						catch (Exception e)
						{
							Data.writeLogFile(" decodeContactsNet contact  msg=" + e.getMessage());
						}
						// An empty sortKeys means no contacts were parsed. The "empty cloud" toast
						// appears only when the reply has a <count> element.
						if (ContactFragment.sortKeys != null && ContactFragment.sortKeys.length > 0)
						{
							ContactTongbuNetlook.refreshContacts(netlook);
						}
						else
						{
							if (Data.msgText != null && Data.msgText.indexOf("<count>") > -1)
								Toast.makeText(netlook, "云端联系人数据为空", Toast.LENGTH_LONG).show();
						}
					}
					catch (Exception e)
					{
						Data.writeLogFile(" new contact  msg=" + e.getMessage());
					}
				}
				// The loading view is switched on every path of case 0, including failures.
				ContactTongbuNetlook.switchLoadingViewFor(netlook, 1);
				break;
			// ②删除联系人
			case 1:
				CallUtils.dismissProgressDialog();
				CallUtils.showMessageDialog(netlook, Data.msgText == null ? "" : Data.msgText, null);
				// The local list changes only when retVal is "0"; the server message is shown
				// either way.
				if ("0".equals(Data.retVal))
					ContactTongbuNetlook.deleteContactFor(netlook, ContactTongbuNetlook.getDeleteId(netlook));
				break;
			// ③修改联系人
			case 2:
				CallUtils.dismissProgressDialog();
				CallUtils.showMessageDialog(netlook, Data.msgText == null ? "" : Data.msgText, null);
				if ("0".equals(Data.retVal))
					if (ContactTongbuNetlook.getDeleteId(netlook) != null && !"".equals(ContactTongbuNetlook.getDeleteId(netlook)))
					{
						ContactTongbuNetlook.updateContactByIdFor(netlook, ContactTongbuNetlook.getDeleteId(netlook));
					}
				break;
			default:
				break;
		}
	}
}
