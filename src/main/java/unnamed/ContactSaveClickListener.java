/*
 * Saves the edited contact. At least one of phone or email must be filled in.
 */
package unnamed;

import android.view.View;
import android.widget.EditText;

import com.mirera.androidzb.ContactTongbuNetlook;
import com.mirera.androidzb.Data;

//编辑对话框保存按钮
public class ContactSaveClickListener implements View.OnClickListener
{
	final ContactTongbuNetlook netlook;
	private final EditText nameField;
	private final EditText phoneField;
	private final EditText emailField;
	private final String conId;

	public ContactSaveClickListener(final ContactTongbuNetlook netlook, final EditText name, final EditText phone, final EditText email,
			final String conId)
	{
		this.netlook = netlook;
		this.nameField = name;
		this.phoneField = phone;
		this.emailField = email;
		this.conId = conId;
	}

	@Override
	public void onClick(View v)
	{
		String name = nameField.getText().toString().trim();
		String phone = phoneField.getText().toString().trim();
		String email = emailField.getText().toString().trim();
		if ((phone == null || "".equals(phone)) && (email == null || "".equals(email)))
		{
			CallUtils.showMessageDialog(netlook, "联系人的号码不能为空", null);
			return;
		}
		// With no network, only the network settings dialog is shown. The edit dialog is still
		// closed below.
		if (!Data.isNetworkConnected(netlook))
		{
			CallUtils.showNetworkSettingDialog(netlook);
		}
		else
		{
			CallUtils.showProgressDialog(netlook, "正在修改联系人,请稍候...", true);
			// The new values and the id are stored on the activity, so that ContactSyncHandler
			// case 2 can update the local entry by id after the server accepts. ContactNetworkTask
			// is called with code 2, which matches that case.
			ContactTongbuNetlook.setContactName(netlook, name);
			ContactTongbuNetlook.setPhone(netlook, phone);
			ContactTongbuNetlook.setPhoneExtra(netlook, email);
			ContactTongbuNetlook.setDeleteId(netlook, conId);
			ContactNetworkTask.modifyContact(netlook.handler, netlook, 2, name, phone, email, conId,
					ContactTongbuNetlook.getData(netlook));
			CallUtils.hideKeyboard(netlook);
		}
		try
		{
			ContactTongbuNetlook.getChangeDialog(netlook).cancel();
		}
		catch (Exception e)
		{
		}
	}
}
