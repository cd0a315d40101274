/*
 * Checks the phone number typed on Backpass and starts recovery. Empty or badly formed input gets
 * a message dialog, no network brings up the settings dialog, and a valid number shows a progress
 * dialog and starts the background check. The trimmed number is kept in savedState, which
 * FindPasswordThread and BackpassHandler read later.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Backpass;
import com.mirera.androidzb.Data;

public class PhoneNumberClickListener implements View.OnClickListener {
	final Backpass page;
	public PhoneNumberClickListener(Backpass page){
		this.page=page;
	}
	@Override
	public void onClick(View v) {
		this.page.savedState = this.page.accountInput
				.getText().toString().trim();
		if (this.page.savedState == null || this.page.savedState.length() == 0) {
			CallUtils.showMessageDialog(this.page,
					"请输入您的手机号码!", null);
			return;
		}
		// Accepts 11 or more characters that begin with 13, 14, 15, 17 or 18. For example
		// "13800000000" passes, while "12345678901" and "1380000000" fail. Only the prefix and
		// length are checked, not whether every character is a digit.
		if (this.page.savedState != null
				&& this.page.savedState.length() >= 11
				&& (this.page.savedState.startsWith("13")
						|| this.page.savedState
								.startsWith("14")
						|| this.page.savedState
								.startsWith("15")
						|| this.page.savedState
								.startsWith("18") || this.page.savedState
						.startsWith("17"))) {

			if (!Data
					.isNetworkConnected(this.page)) {
				CallUtils.showNetworkSettingDialog(page);
			} else {
				CallUtils
						.showProgressDialog(
								this.page,
								"正在找回密码,请稍候...",
								true);

				this.page.dataStore.isPaused=false;
				this.page.startBackgroundCheck();
			}
			
		} else {
			CallUtils.showMessageDialog(this.page,"您输入的绑定号码不规范!", null);
		}
		
	}

}
