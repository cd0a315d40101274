/*
 * Flips the composer's signature flag between "1" and "0" on each click and updates the toggle
 * image and label. The label names the next action: "启用" while off, "关闭" while on.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

// 签名关闭/启用按钮被点击监听器
public class SmsSignToggleClickListener implements View.OnClickListener {
	final Newsmstext owner;
	public SmsSignToggleClickListener(final Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		//当前为启用时，点击后关闭
		if("1".equals(Newsmstext.getSignEnabled(owner)))
		{
			Newsmstext.getSendDownLeftImage(owner).setImageResource(R.drawable.checkbox_unchecked);
			Newsmstext.getSendDownLeftText(owner).setText("启用");
			Newsmstext.setSignEnabled(owner, "0");
		}
		else
		{
			Newsmstext.getSendDownLeftImage(owner).setImageResource(R.drawable.checkbox_checked);
			Newsmstext.getSendDownLeftText(owner).setText("关闭");
			Newsmstext.setSignEnabled(owner, "1");
		}
	}
}
