/*
 * Opens the Newsmsjingdian screen from the SMS composer with request code 88, so its result
 * reaches the owner's onActivityResult under 88.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.mirera.androidzb.Newsmsjingdian;
import com.mirera.androidzb.Newsmstext;

// （匿名 类）点击按钮——跳转到Newsmsjingdian界面（请求码88）
public class SmsDictClickListener implements View.OnClickListener {
	final Newsmstext owner;
	public SmsDictClickListener(Newsmstext owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner, Newsmsjingdian.class);
		owner.startActivityForResult(intent, 88);	
	}
}
