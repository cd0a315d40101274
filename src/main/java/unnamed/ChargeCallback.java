/*
 * Once the card configuration has loaded, shows the loading layout, stores the config in the
 * shared static Charge.rechargeConfig field, and then rebinds the recharge activity's channel
 * views.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.view.RechargeActivity;

public class ChargeCallback
  implements HttpRequester.ConfigCallback
{

	// 父 Activity
	final RechargeActivity activity;
	
	public ChargeCallback(RechargeActivity rechargeActivity) {
		this.activity = rechargeActivity;
	}
	
  public void onConfigLoaded(CardConfig cardConfig)
  {
    this.activity.loadingLayout.setVisibility(View.VISIBLE);
    Charge.rechargeConfig = cardConfig;
    RechargeActivity.bindChannelViewFor(activity);
  }

}
