/*
 * Receives results for the MiBao screen: messages 0 and 3 close the progress dialog and show
 * Data.msgText, with MiBaoCallback or ResetPasswordHandler deciding what happens next.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.MiBao;

public class MiBaoHandler extends Handler {
	final MiBao activity;

	public MiBaoHandler(MiBao activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			CallUtils.dismissProgressDialog();
			CallUtils.showMessageDialogWithCallback(activity, Data.msgText, null,
					new MiBaoCallback(this));
			break;
		case 3:
			// 输出返回的信息
			CallUtils.dismissProgressDialog();
			CallUtils.showMessageDialogWithCallback(activity, Data.msgText, null,
					new ResetPasswordHandler(this));
			break;
		}
		super.handleMessage(msg);
	}
}
