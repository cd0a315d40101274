/*
 * Handles messages for the Flash screen on the Handler's looper thread. What 6 shows Flash's
 * pending URL in the loading text if that view exists, and what 400 moves on to the next activity.
 * All other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.Flash;

public class FlashMessageHandler extends Handler {
	final Flash flash;

	public FlashMessageHandler(Flash flash) {
		this.flash = flash;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			return;
		case 6:
			if (flash.loadingText != null) {
				CallUtils.logInfo("flash ----==========634=======");
				flash.loadingText.setText(Flash.getPendingUrl(flash));
				flash.loadingText.invalidate();
				return;
			}
			return;
		case 400:
			DebugLog.logError("Flash myHandler handleMessage what=400");
			Flash.forwardToNextActivity(flash);
			return;
		}
	}
}
