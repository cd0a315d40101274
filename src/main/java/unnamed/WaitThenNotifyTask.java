/*
 * Polls AppConfig.forceUpdate every 100 ms and, once it reads false, sends message 2 to the
 * recharge activity's handler. The do-while sleeps at least once, even when the flag already reads
 * false.
 */
package unnamed;

import com.mirera.androidzb.view.RechargeActivity;

public class WaitThenNotifyTask
  implements Runnable
{
  
	/**
	 * 外部类对象
	 */
    final RechargeActivity activity;
    
    public WaitThenNotifyTask(RechargeActivity a){
    	this.activity = a;
    }
	
	public void run()
	{
	  do
	  {
	    try
	    {
	      Thread.sleep(100L);
	    }
	    catch (InterruptedException localInterruptedException)
	    {
	      localInterruptedException.printStackTrace();
	    }
	  }
	  while (AppConfig.forceUpdate);
	  this.activity.handler.sendEmptyMessage(2);
	}

}
