/*
 * On code 1, closes the progress dialog. If the shared Data.msgText is set, it is shown in a
 * dialog whose FindPasswordResultCallback decides what follows.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.FindPasswordActivity;

public class FindPasswordHandler extends Handler {
	final FindPasswordActivity activity;

    public FindPasswordHandler(FindPasswordActivity activity) {
        super();
        this.activity = activity;
    }

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CallUtils.dismissProgressDialog();
			// A null message skips the dialog, so no follow-up step runs.
			if(Data.msgText != null) {
				CallUtils.showMessageDialogWithCallback(activity, Data.msgText, null, new FindPasswordResultCallback(this));
			}
			break;
		}
		super.handleMessage(msg);
	}
}
