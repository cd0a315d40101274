/*
 * Reacts to message 1, the password-recovery reply, on the Backpass page. retVal "2" opens
 * FindPasswordActivity, and "1" shows the server message with a follow-up callback.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Backpass;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.FindPasswordActivity;

public class BackpassHandler extends Handler {
	final Backpass page;
	public BackpassHandler(Backpass page) {
		super();
		this.page = page;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 1:
			CallUtils.dismissProgressDialog();
			// The retVal is trimmed before comparing. "2" takes the else branch, "1" shows
			// Data.msgText, and null or any other value shows nothing. Every case but "2" falls
			// through to default and reaches super.handleMessage.
			if (Data.retVal == null || !"2".equals(Data.retVal.trim())) {
				if (Data.retVal != null && "1".equals(Data.retVal.trim())) {
					CallUtils.showMessageDialogWithCallback(this.page, Data.msgText, null, new BackpassCallback(this));
				}
			} else {
				// Copies the phone number held in savedState into Data.appEmpty before
				// FindPasswordActivity starts.
				Data.appEmpty = this.page.savedState;
				CallUtils.startActivity(this.page, FindPasswordActivity.class);
				break;
			}
			// 其余情况继续交给父类处理
		default:
			super.handleMessage(message);
		}
	}
}
