/*
 * Counts the activation screen's countdown down once per second on its own thread. It sends
 * handler message 4 for each value still at or above zero and message 6 once the count runs out,
 * looping only while the static timerRunning flag is true.
 */
package unnamed;

import com.mirera.androidzb.view.QuXianActivateActivity;

public class CountdownTask2
  implements Runnable
{

  // 外部类对象
 final QuXianActivateActivity activity;
 
 	public CountdownTask2(QuXianActivateActivity a) {
 		this.activity = a;
 	}
  
  public void run(){
	  DebugLog.logInfo(" startTimer thread_flag="+QuXianActivateActivity.timerRunning);
	  
	  DebugLog.logInfo(" startTimer seconds="+ this.activity.countdown);
	  
	  while (QuXianActivateActivity.timerRunning) {
		  
		  // Starting from 1: the loop sleeps, reaches 0 and sends 4; on the next pass it sends 6,
		  // sleeps once more, reaches -1 and exits.
		  if (this.activity.countdown <= 0) {
			  QuXianActivateActivity.timerRunning = false;
			  this.activity.mHandler.sendEmptyMessage(6);
			}
  
			this.activity.sleep(1000);
			this.activity.countdown -= 1;
			
			DebugLog.logInfo(" startTimer seconds="+ this.activity.countdown);
			
			if (this.activity.countdown >= 0)
			{
				this.activity.mHandler.sendEmptyMessage(4);
			}
  
		}
	}

}
