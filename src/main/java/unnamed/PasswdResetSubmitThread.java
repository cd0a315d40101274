/*
 * Background thread that sends the password-reset request through ContactNetworkTask.resetPassword
 * with the activity's username, phone number, new password and auth code, handing it
 * activity.mHandler and message code 1, the code PasswdResetNewPasswdHandler processes.
 */
package unnamed;

import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;

public class PasswdResetSubmitThread extends Thread {

	final PasswdResetInputNewPasswdActivity activity;
	
	public PasswdResetSubmitThread(
			PasswdResetInputNewPasswdActivity passwdResetInputNewPasswdActivity) {
		activity = passwdResetInputNewPasswdActivity;
	}
	
	@Override
	public void run() {
		ContactNetworkTask.resetPassword(activity, activity.mHandler, 1,
				PasswdResetInputNewPasswdActivity.getUsername(activity),
				PasswdResetInputNewPasswdActivity.getPhoneNumber(activity),
				PasswdResetInputNewPasswdActivity.getNewPasswd(activity),
				PasswdResetInputNewPasswdActivity.getAuthCode(activity));
	}
}
