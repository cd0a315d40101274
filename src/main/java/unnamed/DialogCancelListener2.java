/*
 * Closes the activity's contact options dialog, the same callDialog that
 * ContactOptionClickListener closes after a choice.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.ContactTongbuNetlook;

// 关闭选项对话框
public class DialogCancelListener2 implements View.OnClickListener
{
	final ContactTongbuNetlook netlook;

	public DialogCancelListener2(final ContactTongbuNetlook netlook)
	{
		this.netlook = netlook;
	}

	@Override
	public void onClick(View v)
	{
		netlook.callDialog.cancel();
	}
}
