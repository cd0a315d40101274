/*
 * Counts the auth-code wait down once per second while the static
 * PasswordResetActivity.timerRunning flag stays set, posting message 4 for each non-negative count
 * so the handler can relabel the button, and message 6 once the count has reached zero.
 */
package unnamed;

import com.mirera.androidzb.view.PasswordResetActivity;

public class PasswordResetCountdownThread implements Runnable {

	final PasswordResetActivity activity;
	
	public PasswordResetCountdownThread(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}

	@Override
	public void run() {
		DebugLog.logInfo(" startTimer thread_flag=" + PasswordResetActivity.timerRunning);
		DebugLog.logInfo(" startTimer seconds=" + activity.countdownSeconds);
		while (PasswordResetActivity.timerRunning) {
			// Trace from 1: sleep, drop to 0, post 4; next pass sees 0, clears the flag and posts
			// 6, then still sleeps and drops to -1 without posting 4 before the loop exits.
			if (activity.countdownSeconds <= 0) {
				PasswordResetActivity.timerRunning = false;
				activity.mHandler.sendEmptyMessage(6);
			}
			activity.sleepMillis(1000);
			activity.countdownSeconds--;
			DebugLog.logInfo(" startTimer seconds=" + activity.countdownSeconds);
			if (activity.countdownSeconds >= 0) {
				activity.mHandler.sendEmptyMessage(4);
			}
		}
	}
}
