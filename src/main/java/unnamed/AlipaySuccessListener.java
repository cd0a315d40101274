/*
 * Dialog callback for a successful Alipay payment: whatever result it gets, it requests fresh user
 * account data and then finishes the payment-method activity.
 */
package unnamed;

import com.mirera.androidzb.Data;

class AlipaySuccessListener implements ResultCallback {
	
	final PayResultHandler handler;

	AlipaySuccessListener(PayResultHandler handler) {
		this.handler = handler;
	}
	
	public void onResult(int result, Object object) {

		DebugLog.logErrorTag("RechargePayMethodActivity", "支付宝支付成功  启动AlicallNewService获取用户帐户信息");
	    Data.requestUserInfo(handler.activity);
	    handler.activity.finish();
	}

}
