/*
 * Watches the activation screen's code field and saves the trimmed code on the activity. It
 * enables the authenticate button exactly when that code is non-empty. Unlike the phone screen's
 * watcher, it checks no country label or phone number.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.view.QuXianActivateActivity;

/**
 * 验证码输入框文本改变监听器
 */
public class QuXianAuthCodeWatcher implements TextWatcher {
	final QuXianActivateActivity activity;
	public QuXianAuthCodeWatcher(QuXianActivateActivity activity) {
		this.activity=activity;
	}

	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	public void onTextChanged(CharSequence s, int start, int before, int count) {
		try {
			// The text is trimmed, so a code made only of spaces keeps the button disabled.
			activity.authCode = activity.authCodeEt.getText().toString().trim();
			DebugLog.logInfo("监听验证码输入框变化  authCode="+activity.authCode);
			DebugLog.logInfo("监听验证码输入框变化  s="+s);
			if (activity.authCode == null || "".equals(activity.authCode)) {
				activity.authBtn.setEnabled(false);
			} else {
				activity.authBtn.setEnabled(true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void afterTextChanged(Editable s) {
	}
}
