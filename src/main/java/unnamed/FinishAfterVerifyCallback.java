/*
 * On dialog result 1, it closes the phone authentication activity after a successful verification
 * and stops its countdown. Other results are ignored.
 */
package unnamed;

import com.mirera.androidzb.view.PhoneNumberAuthenticateActivity;

class FinishAfterVerifyCallback implements ResultCallback {
	final PhoneAuthHandler owner;

	FinishAfterVerifyCallback(PhoneAuthHandler owner) {
		this.owner = owner;
	}

	@Override
	public void onResult(int result, Object obj) {
		if (result == 1) {
			owner.activity.finish();
			PhoneNumberAuthenticateActivity.stopCountdown(owner.activity);
		}
	}
}
