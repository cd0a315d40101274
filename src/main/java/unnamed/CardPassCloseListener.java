/*
 * Dialog callback that finishes the card-password recharge activity whatever result code or object
 * it receives.
 */
package unnamed;

import com.mirera.androidzb.view.RechargeCardPassActivity;

public class CardPassCloseListener
  implements ResultCallback
{
	 /*
	 * 外部类对象
	 */
	 final RechargeCardPassActivity activity;
	 
	 public CardPassCloseListener(RechargeCardPassActivity a) {
		this.activity = a;
	}
		 
	public void onResult(int result, Object obj) {
	
		this.activity.finish();
	}

}
