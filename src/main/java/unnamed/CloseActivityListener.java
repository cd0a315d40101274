/*
 * Dialog callback that finishes the recharge activity whatever result code or object it receives.
 */
package unnamed;

import com.mirera.androidzb.view.RechargeActivity;

public class CloseActivityListener
  implements ResultCallback
{
  
	/**
	 * 外部类对象
	 */
    final RechargeActivity activity;
    
    public CloseActivityListener(RechargeActivity a){
    	this.activity = a;
    }
	
	public void onResult(int result, Object object)
	{
		this.activity.finish();
	}

}
