/*
 * Background countdown loop for the phone authentication screen. About once a second it decrements
 * the activity's countdown and posts message 3 to redraw the button label. At zero it clears the
 * shared static timerRunning flag and posts message 4. Clearing the flag from anywhere else also
 * ends the loop.
 */
package unnamed;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

public class CountdownRunnable2 implements Runnable {

	final PhoneNumberAuthenticateActivity activity;
	public CountdownRunnable2(PhoneNumberAuthenticateActivity activity) {
		this.activity = activity;
	}

	@Override
    public void run() {
        DebugLog.logInfo(" startTimer thread_flag=" + PhoneNumberAuthenticateActivity.timerRunning);
        DebugLog.logInfo(" startTimer seconds=" + activity.countdown);
        while (PhoneNumberAuthenticateActivity.timerRunning) {
        	// With countdown 1, the first pass sleeps, drops the count to 0 and posts 3. The next
        	// pass sees 0, posts 4 and clears the flag, then sleeps once more before the loop
        	// exits.
        	if(activity.countdown<=0){
                PhoneNumberAuthenticateActivity.timerRunning = false;
                activity.mHandler.sendEmptyMessage(4);
        	}
        	
            activity.sleep(1000);
            activity.countdown--;
            DebugLog.logInfo(" startTimer seconds=" + activity.countdown);
            if(activity.countdown>=0)
            	activity.mHandler.sendEmptyMessage(3);
        }
    }
};
