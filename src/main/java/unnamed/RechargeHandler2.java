/*
 * Handler for the recharge activity that rebinds the channel views on message 2 and ignores every
 * other code. Because dispatchMessage is overridden without super, posted Runnables are not run.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.view.RechargeActivity;

public class RechargeHandler2 extends Handler
{

    final RechargeActivity activity;
    
    public RechargeHandler2(RechargeActivity rechargeActivity) {
    	this.activity = rechargeActivity;
    }
    
	public void dispatchMessage(Message message)
	{
	  switch (message.what)
	  {
	  case 2:
		  RechargeActivity.bindChannelViewFor(this.activity);
	  default:
	  }
	}

}
