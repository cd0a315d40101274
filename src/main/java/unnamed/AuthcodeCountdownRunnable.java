/*
 * Counts Data.countdownSeconds down once per second while activity.threadRunning stays true,
 * sending message 3 to the activity's handler after each tick and message 4 when the count reaches
 * zero.
 */
package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.view.SelectAuthcodeActivity;

public class AuthcodeCountdownRunnable implements Runnable {

	final SelectAuthcodeActivity activity;

	public AuthcodeCountdownRunnable(SelectAuthcodeActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		while (activity.threadRunning) {
			// At zero the flag is cleared, but this pass still sleeps, sends 3 and decrements
			// before the loop exits.
			if (Data.countdownSeconds <= 0) {
				activity.threadRunning = false;
				activity.mHandler.sendEmptyMessage(4);
			}
			activity.sleep(1000);
			activity.mHandler.sendEmptyMessage(3);
			Data.countdownSeconds--;
		}

	}

}
