/*
 * Dialog callback for the submitted-recharge notice; onResult is empty, so the activity stays
 * open.
 */
package unnamed;

class SubmitSuccessListener implements ResultCallback {
	
	final RechargeCardPassHandler handler;

	SubmitSuccessListener(RechargeCardPassHandler handler) {
		this.handler = handler;
	}
	
	public void onResult(int result, Object object) {

	}

}
