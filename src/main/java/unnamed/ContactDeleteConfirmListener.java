/*
 * Handles the result of the delete confirmation dialog. On confirm it shows a progress dialog and
 * records the contact id on the activity. It then starts the network delete with code 1, which
 * ContactSyncHandler's case 1 handles.
 */
package unnamed;

import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.Data;

class ContactDeleteConfirmListener implements ResultCallback
{
	final ContactOptionClickListener option;
	private final String conId;

	ContactDeleteConfirmListener(final ContactOptionClickListener contactOptionClickListener, final String conId)
	{
		this.option = contactOptionClickListener;
		this.conId = conId;
	}

	@Override
	public void onResult(int action, Object resource)
	{
		// Only action 1 proceeds. Any other action leaves the contact alone.
		if (action == 1)
		{
			// Makes sure a Data object exists before it is handed to the network task.
			if (ContactTongbuNetlook.getData(option.netlook) == null)
				ContactTongbuNetlook.setData(option.netlook, new Data());
			CallUtils.logInfo("=====conId===" + conId);
			// A null or empty id stops here, after the log line, without any request.
			if (conId != null && !"".equals(conId))
			{
				CallUtils.showProgressDialog(option.netlook, "正在删除该联系人,请稍候", true);
				ContactTongbuNetlook.setDeleteId(option.netlook, conId);
				ContactNetworkTask.deleteContact(option.netlook.handler, option.netlook, 1, conId,
						ContactTongbuNetlook.getData(option.netlook));
			}
		}
	}
}
