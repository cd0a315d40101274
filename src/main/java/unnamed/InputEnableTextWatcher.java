/*
 * Enables the verification screen's next button while the watched field holds at least one
 * character, and disables it when the field becomes empty; the before and after callbacks do
 * nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.PhoneAttestUI;

//输入框内容监听器
public class InputEnableTextWatcher implements TextWatcher {
	final PhoneAttestUI activity;
	
	public InputEnableTextWatcher(PhoneAttestUI activity) {
		this.activity = activity;
	}

	@Override
	public void onTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
		// 判断输入框是否有内容，若有内容，激活下一步按钮
		if (paramCharSequence.length() > 0)
		{
			// Length counts every character, so a single space also enables the button.
			activity.nextButton.setEnabled(true);
			return;
		}
		activity.nextButton.setEnabled(false);
	}

	@Override
	public void afterTextChanged(Editable paramEditable) {
	}

	@Override
	public void beforeTextChanged(CharSequence paramCharSequence, int paramInt1,
			int paramInt2, int paramInt3) {
	}
}
