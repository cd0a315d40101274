/*
 * Calls a contact from the SMS composer. The comma-separated number string is split, and with more
 * than one number the user picks one through a list dialog handled by SmsTemplateChoiceCallback.
 * Otherwise the whole string is dialled under the stored name.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

//发短信界面：联系人按钮的点击事件监听器
public class SmsTemplateClickListener implements View.OnClickListener
{
	final Newsmstext owner;
	private final String values;//逗号分隔的号码
	private final String name;//联系人名称
	public SmsTemplateClickListener(Newsmstext newsmstext, String values,String name) {
		this.owner = newsmstext;
		this.values = values;
		this.name = name;
	}

	@Override
	public void onClick(View v) {
		String mdVals = values;
		String[] mdValsPart = mdVals.split(",");//将所有号码放入数组中
		// split never returns null. "123" yields one element and takes the direct path, while
		// "123,456" yields two and opens the choice dialog.
		if(mdValsPart != null && mdValsPart.length > 1)
		{
			//多个号码时让用户选择
			CallUtils.showListDialog(owner, owner.getString(R.string.newdial_choice), mdValsPart, new SmsTemplateChoiceCallback(this, mdValsPart), false);
		}
		else
		{
			CallUtils.callPhone(owner,name,values, owner.handler, 1, values);
		}						
	}
}
