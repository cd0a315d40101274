package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.mirera.androidzb.Alc;

/**
 * 登录界面国家代号输入框键盘监听器
 */
public class CountryCodeKeyListener implements View.OnKeyListener {
	final Alc alc;

	public CountryCodeKeyListener(Alc alc) {
		this.alc = alc;
	}

	/**
	 * 拦截删除键，防止删掉开头的+号
	 */
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		boolean deleteFlag = false;
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			String text = Alc.getCountryCodeEdit(alc).getText().toString();
			int selectionStart = Alc.getCountryCodeEdit(alc).getSelectionStart();
			// 光标前为+才处于删除状态
			if (text.length() == 1 || (text.length() > 1 && selectionStart == 1)) {
				deleteFlag = true;
			}
		}
		return deleteFlag;
	}
}
