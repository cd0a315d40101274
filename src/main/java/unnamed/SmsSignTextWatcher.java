/*
 * Keeps the signature input, its brackets and the enabled toggle in step as the user types. A
 * field that is empty after trimming greys the save button and switches the signature off, and any
 * other content lights the button. If the stored signature is still empty, the first real input is
 * stored and rewritten in brackets, and changed text switches the signature on.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

// 签名输入框编辑监听器
public class SmsSignTextWatcher implements TextWatcher {
	final Newsmstext owner;
	public SmsSignTextWatcher(Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		//当编辑框没有字符时（保存按钮变灰色，复选框变成非选中状态，文字变成开启）
		String curSignContent = Newsmstext.getSignInput(owner).getText().toString().trim();
		if(curSignContent == null || "".equals(curSignContent))
		{
			Newsmstext.getSignSaveButton(owner).setBackgroundResource(R.drawable.btn_w);
			try
			{
				Newsmstext.getSendDownLeftImage(owner).setImageResource(R.drawable.checkbox_unchecked);
				Newsmstext.getSendDownLeftText(owner).setText("开启");
				Newsmstext.setSignEnabled(owner, "0");
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		else
		{
			//当编辑框内容不为空时（保存按钮变高亮色，复选框变成选中状态，文字变成关闭）
			
			int len = curSignContent.length();
			if(len > 0 && !"[".equals(curSignContent) && !"]".equals(curSignContent))
			{
				if (!curSignContent.equals(Newsmstext.getSignature(owner)))
				{
					try
					{
						//签名为空时
						if(Newsmstext.getSignature(owner) == null || "".equals(Newsmstext.getSignature(owner)))
						{
							Newsmstext.setSignature(owner, curSignContent);
							// This setText re-enters onTextChanged. On that pass "[x]" differs
							// from the stored "x", but the stored value is no longer empty, so
							// only the flag and toggle are set again. Typing "a" stores "a", shows
							// "[a]" and puts the cursor at 2, between "a" and "]".
							Newsmstext.getSignInput(owner).setText("["+Newsmstext.getSignature(owner)+"]");//显示文字和括号
							Newsmstext.getSignInput(owner).setSelection(len+1);//将光标定位到输入的文本的后面
						}
						Newsmstext.getSendDownLeftImage(owner).setImageResource(
								R.drawable.checkbox_checked);
						Newsmstext.getSendDownLeftText(owner).setText("关闭");
						Newsmstext.setSignEnabled(owner, "1");
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			else
			{
				try
				{
					Newsmstext.getSignInput(owner).setSelection(len-1);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
			Newsmstext.getSignSaveButton(owner).setBackgroundResource(R.drawable.button_jihuo_css);
		}
	}
	@Override
	public void afterTextChanged(Editable s) {
	}
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
}
