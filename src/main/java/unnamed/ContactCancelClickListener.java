/*
 * Closes the contact edit dialog when its cancel button is pressed. Any exception from fetching or
 * cancelling that dialog, such as a null dialog, is ignored.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbuNetlook;

// 编辑对话框取消按钮
public class ContactCancelClickListener implements android.view.View.OnClickListener
{
	final ContactTongbuNetlook netlook;

	public ContactCancelClickListener(final ContactTongbuNetlook netlook)
	{
		this.netlook = netlook;
	}

	@Override
	public void onClick(View v)
	{
		try
		{
			ContactTongbuNetlook.getChangeDialog(netlook).cancel();
		}
		catch (Exception e)
		{
		}
	}
}
