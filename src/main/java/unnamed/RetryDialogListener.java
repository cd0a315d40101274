/*
 * Dialog callback for the retVal "1" reply; onResult is empty, so nothing follows.
 */
package unnamed;

class RetryDialogListener implements ResultCallback {
	
	final RechargeCardPassHandler handler;
	
	RetryDialogListener(RechargeCardPassHandler handler) {
		this.handler = handler;
	}
	
	public void onResult(int result, Object object) {
	
	}

}
