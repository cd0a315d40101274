/*
 * Forwards message code 1 to the activity's onModifyResult on the handler's thread; every other
 * code is ignored before the base Handler sees the message.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.view.PasswModifyActivity;

public class PasswModifyHandler extends Handler {

	final PasswModifyActivity activity;
	
	public PasswModifyHandler(PasswModifyActivity pma) {
		activity = pma;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			activity.onModifyResult();
			break;

		default:
			break;
		}
		super.handleMessage(msg);
	}
}
