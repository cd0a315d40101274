/*
 * Receives the loaded card config, null or not, and runs a ChargeResultRunnable for it on the
 * Charge screen's UI thread.
 */
package unnamed;

import com.mirera.androidzb.Charge;

public class RechargeItemsCallback implements HttpRequester.ConfigCallback {

	final Charge charge;

	public RechargeItemsCallback(Charge charge) {
		super();
		this.charge = charge;
	}


	@Override
	public void onConfigLoaded(CardConfig result) {
		charge.runOnUiThread(new ChargeResultRunnable(this, result));
	}
}
