/*
 * Applies a loaded recharge config on the UI thread: a non-null result is stored in
 * Charge.rechargeConfig and the notices are refreshed, while null shows a failure dialog.
 */
package unnamed;

import com.mirera.androidzb.Charge;

class ChargeResultRunnable implements Runnable {
	
	final RechargeItemsCallback owner;
	
	private final CardConfig result;

	ChargeResultRunnable(RechargeItemsCallback owner, CardConfig config) {
		
		this.owner = owner;
		this.result = config;
	}


	@Override
	public void run() {
		if (result != null) {
			Charge.rechargeConfig = result;
			
			Charge.refreshNotices(owner.charge);
		} else {
			CallUtils.showMessageDialog(owner.charge, "请求数据失败!", null);
		}

		// Cleared in both branches, so it is reset after success and after failure.
		AppConfig.forceUpdate = false;
	}
}
