/*
 * Trims the signature input, stores it in the owner and persists it through CallUtils together
 * with the enabled flag. With the flag at "1", an empty signature is neither saved nor closed.
 * With any other flag, an empty value is saved as "" and the editor always closes. Closing shows
 * the display layout, hides the input and sets the sign button icon, and the character counts are
 * refreshed in every case.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

// 点击签名完成按钮（完成编辑）
public class SmsSignSaveClickListener implements View.OnClickListener {
	final Newsmstext owner;
	public SmsSignSaveClickListener(Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Newsmstext.setSignature(owner, Newsmstext.getSignInput(owner).getText().toString().trim());//将编辑框内容放入签名中
		//当签名为启用时，检查当前签名是否为空
		if("1".equals(Newsmstext.getSignEnabled(owner)))
		{
			if(Newsmstext.getSignature(owner) != null&&!"".equals(Newsmstext.getSignature(owner))&& Newsmstext.getSignature(owner).length() > 0 )
			{
				CallUtils.saveSignature(owner,Newsmstext.getSignature(owner));//保存签名
				CallUtils.saveSignatureState(owner,Newsmstext.getSignEnabled(owner));//保存开启按钮状态
				//显示签名，隐藏编辑框
				if(Newsmstext.getInputSignLayout(owner) != null)
				{
					Newsmstext.getSignLayout(owner).setVisibility(View.VISIBLE);
					Newsmstext.getInputSignLayout(owner).setVisibility(View.GONE);
				}
				try
				{
					// icon_sign_s marks an enabled, saved signature; the other branch uses
					// icon_sign.
					Newsmstext.getSignButton(owner).setImageResource(R.drawable.icon_sign_s);
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}			
		}
		//状态为关闭时，不管签名是否为空都在这里保存
		else
		{
			if(Newsmstext.getSignature(owner) != null&&!"".equals(Newsmstext.getSignature(owner))&& Newsmstext.getSignature(owner).length() > 0 )
			{
				CallUtils.saveSignature(owner,Newsmstext.getSignature(owner));//保存签名
				CallUtils.saveSignatureState(owner,Newsmstext.getSignEnabled(owner));//保存开启按钮状态
			}
			else
			{
				
				CallUtils.saveSignature(owner,"");//保存签名
				CallUtils.saveSignatureState(owner,Newsmstext.getSignEnabled(owner));//保存开启按钮状态
			}
			if(Newsmstext.getInputSignLayout(owner) != null)
			{
				Newsmstext.getSignLayout(owner).setVisibility(View.VISIBLE);
				Newsmstext.getInputSignLayout(owner).setVisibility(View.GONE);
			}
			try
			{
				Newsmstext.getSignButton(owner).setImageResource(R.drawable.icon_sign);
			}
			catch(Exception e)
			{
				e.printStackTrace();
			}
		}
		//显示编辑框里内容的字数和签名的字数
		Newsmstext.callUpdateCounts(owner);
	}
}
