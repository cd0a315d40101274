/*
 * Timer task for the callback countdown: each tick lowers the SendBack screen's remaining time by
 * one, stopping at zero, and sends message 2 to its mHandler, which SendBackHandler answers by
 * posting the remaining-time runnable.
 */
package unnamed;

import android.os.Message;

import com.mirera.androidzb.SendBack;

import java.util.TimerTask;

public class CountdownTask extends TimerTask
{
	final SendBack.CallTimerThread countdownOwner;
	
	public CountdownTask(SendBack.CallTimerThread countdownOnwer)
    {
        super();

        this.countdownOwner = countdownOnwer;
    }
	@Override
	public void run() {
		try 
		{
			DebugLog.logErrorTag("SendBack", "回拨倒计时开始："+SendBack.getRestTime(SendBack.CallTimerThread.getOuter(countdownOwner)));
			if (SendBack.getRestTime(SendBack.CallTimerThread.getOuter(countdownOwner)) > 0) 
				SendBack.setRestTime(SendBack.CallTimerThread.getOuter(countdownOwner),
						SendBack.getRestTime(SendBack.CallTimerThread.getOuter(countdownOwner))-1);
			Message message = new Message();
			message.what = 2;
			SendBack.CallTimerThread.getOuter(countdownOwner).mHandler.sendMessage(message);
		} catch (Exception e) {
		}
	}
}
