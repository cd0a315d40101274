/*
 * Switches the composer's signature area from display to edit mode and prepares the input. The
 * toggle image and label mirror the current enabled flag, and a stored signature is shown in
 * square brackets. This happens only while an input layout exists and the display layout is
 * visible.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

// 点击签名编辑按钮，进入签名编辑界面
public class SmsSignEditClickListener implements View.OnClickListener {
	final Newsmstext owner;
	public SmsSignEditClickListener(Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		if(Newsmstext.getInputSignLayout(owner) != null)
		{
			//只有当签名显示时（编辑框和保存按钮都不显示），点击编辑才能跳到签名编辑界面
			if(Newsmstext.getSignLayout(owner).isShown())
			{
				Newsmstext.getSignLayout(owner).setVisibility(View.GONE);
				Newsmstext.getInputSignLayout(owner).setVisibility(View.VISIBLE);
				try
				{
					Newsmstext.getSignInput(owner).requestFocus();
					if("1".equals(Newsmstext.getSignEnabled(owner)))
					{
						Newsmstext.getSendDownLeftImage(owner).setImageResource(R.drawable.checkbox_checked);
						Newsmstext.getSendDownLeftText(owner).setText("关闭");
					}
					else
					{
						Newsmstext.getSendDownLeftImage(owner).setImageResource(R.drawable.checkbox_unchecked);
						Newsmstext.getSendDownLeftText(owner).setText("启用");
					}
					if(Newsmstext.getSignature(owner)!=null&&!"".equals(Newsmstext.getSignature(owner)))
					{
						//签名不带中括号时，进入编辑状态时添加中括号。
						if(Newsmstext.getSignature(owner)!=null&&Newsmstext.getSignature(owner).startsWith("["))
						{
							// setText fires SmsSignTextWatcher, which can change the enabled flag
							// and toggle label set just above when the shown text differs from the
							// stored signature.
							Newsmstext.getSignInput(owner).setText(Newsmstext.getSignature(owner));
						}else{
							Newsmstext.getSignInput(owner).setText("["+Newsmstext.getSignature(owner)+"]");
						}
						//光标定位到中括号内，允许输入
						if(Newsmstext.getSignature(owner).endsWith("]"))
						{
							// Cursor offsets come from the stored signature's length, not the
							// shown text: "[abc]" (length 5) puts the cursor at 4, before the
							// closing bracket.
							Newsmstext.getSignInput(owner).setSelection(Newsmstext.getSignature(owner).length()-1, Newsmstext.getSignature(owner).length()-1);
						}
						else
						{
							Newsmstext.getSignInput(owner).setSelection(Newsmstext.getSignature(owner).length(), Newsmstext.getSignature(owner).length());
						}
					}
					else
					{
						Newsmstext.getSignInput(owner).setText("");
						Newsmstext.getSignInput(owner).setSelection(1);
					}
				}
				catch(Exception ex)
				{
					ex.printStackTrace();
				}
			}
		}
	}
}
