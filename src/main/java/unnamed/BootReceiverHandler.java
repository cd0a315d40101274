/*
 * Handles only what=1. The first such message sets BootReceiver.appStarted to true; later ones
 * only log. Other codes are ignored without calling super.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.BootReceiver;

public class BootReceiverHandler extends Handler {
	final BootReceiver receiver;

	public BootReceiverHandler(BootReceiver receiver) {
		super();
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message message) {
		if (message.what == 1) {
			DebugLog.logInfo("BootReceiver handleMessage what=1");
			if (!this.receiver.appStarted) {
				this.receiver.appStarted = true;
				DebugLog.logInfo("BootReceiver handleMessage what=1 getPhones");
			}
		}
	}
}
