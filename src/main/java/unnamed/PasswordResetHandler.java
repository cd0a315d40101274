/*
 * Applies the reset screen's UI updates on the main thread, driven by codes from the countdown
 * thread (4, 6), the country lookup (7, 8) and network replies (1 for the auth-code request, 2 for
 * the verification reply). It reads and writes fields shared with PasswordResetActivity and those
 * threads, such as countdownSeconds, pendingText, authCode and authNumbersUsedUp. The dialog
 * callbacks it creates restore getAuthCodeButton on result code 1. Several branches return early,
 * skipping super.handleMessage.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.pad.R;
import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;
import com.mirera.androidzb.view.PasswdResetInputUsernameActivity;
import com.mirera.androidzb.view.PasswordResetActivity;

import org.json.JSONObject;

public class PasswordResetHandler extends Handler {

	final PasswordResetActivity activity;
	
	public PasswordResetHandler(PasswordResetActivity passwordResetActivity) {
		activity = passwordResetActivity;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		// Example: with countdownSeconds at 42 the button shows the get-again text followed by
		// "(42)".
		case 4:
			StringBuffer tip = new StringBuffer(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
			tip.append("(").append(activity.countdownSeconds).append(")");
			activity.getAuthCodeButton.setText(tip.toString());
			break;
		// When the countdown ends, the button becomes clickable and reads can-not-get if a retVal
		// "2" reply has set authNumbersUsedUp, and get-again otherwise.
		case 6:
			activity.getAuthCodeButton.setEnabled(true);
			if (activity.authNumbersUsedUp) {
				activity.getAuthCodeButton.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_can_not_get_auth_code));
			} else {
				activity.getAuthCodeButton.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
			}
			break;
		// On a lookup match, shows the country name, refreshes authCode, phoneNumber and
		// countryName from the views, and enables submit only if all three are non-empty and the
		// name is neither the hint nor the invalid-code message. Each disabling path returns; only
		// the enabling path breaks to the base handler.
		case 7:
			activity.countryNameView.setText(activity.pendingText);
			activity.authCode = activity.authCodeEdit.getText().toString().trim();
			activity.phoneNumber = activity.phoneNumberEdit.getText().toString().trim();
			activity.countryName = activity.countryNameView.getText().toString().trim();
			if (activity.authCode != null && !"".equals(activity.authCode)) {
				if (activity.phoneNumber != null && !"".equals(activity.phoneNumber)) {
					if (activity.countryName != null && !"".equals(activity.countryName)) {
						if (activity.countryName.equals(activity.selectFromListHint) || activity.countryName.equals(activity.invalidCountryCodeMessage)) {
							activity.submitButton.setEnabled(false);
							return;
						}
						activity.submitButton.setEnabled(true);
						break;
					} else {
						activity.submitButton.setEnabled(false);
						return;
					}
				} else {
					activity.submitButton.setEnabled(false);
					return;
				}
			} else {
				activity.submitButton.setEnabled(false);
				return;
			}
		// With no match or too-short input, shows pendingText and disables submit without further
		// checks.
		case 8:
			activity.countryNameView.setText(activity.pendingText);
			activity.submitButton.setEnabled(false);
			break;
		// Auth-code reply: multiUser and username are stored before retVal is checked. "0" leaves
		// the countdown running; "1" and unknown values stop the timer and show msg with a
		// callback that restores the get-again label; "2" also marks the numbers used up.
		case 1:
			try {
				if (msg.obj != null && !"".equals(msg.obj)) {
					String smsg = msg.obj.toString();
					DebugLog.logInfo("MSG_GET_AUTHCODE smsg" + smsg);
					JSONObject jo = new JSONObject(smsg);
					String retVal = jo.optString("retVal");
					String msgContent = jo.optString("msg");
					// optInt yields 0 when multiUser is absent, which selects the direct
					// new-password path in case 2.
					PasswordResetActivity.setUserCount(activity, jo.optInt("multiUser"));
					PasswordResetActivity.setUsername(activity, jo.optString("username"));
					if ("1".equals(retVal)) {
						PasswordResetActivity.stopTimerFor(activity);
						CallUtils.showMessageDialogWithCallback(activity, msgContent, null, new PasswordResetAuthCallback(this));
					} else if ("0".equals(retVal)) {
					} else if ("2".equals(retVal)) {
						PasswordResetActivity.stopTimerFor(activity);
						activity.authNumbersUsedUp = true;
						activity.numbersUseUpMessage = msgContent;
						CallUtils.showMessageDialogWithCallback(activity, msgContent, null, new PasswordResetCannotGetCallback(this));
					} else {
						PasswordResetActivity.stopTimerFor(activity);
						CallUtils.showMessageDialogWithCallback(activity, msgContent, null, new PasswordResetRetryCallback(this));
					}
				} else {
					// For a null or empty reply, stops the timer and re-enables the button right
					// away with the get-again label.
					PasswordResetActivity.stopTimerFor(activity);
					activity.getAuthCodeButton.setEnabled(true);
					activity.getAuthCodeButton.setText(CallUtils.getStringSafe(R.string.phone_number_authenticate_again_get_auth_code));
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		// Verification reply: retVal "0" stops the timer and forwards phoneNumber, authCode and
		// countryCode to the next screen, adding the username only when the user count is 0.
		case 2:
			DebugLog.logInfo("验证校验码返回处理  msg.obj =" + msg.obj);
			if (msg.obj != null && !"".equals(msg.obj)) {
				try {
					JSONObject jo = new JSONObject(msg.obj.toString());
					String retVal = jo.optString("retVal");
					String msgContent = jo.optString("msg");
					if ("0".equals(retVal)) {
						PasswordResetActivity.stopTimerFor(activity);
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						DebugLog.logInfo("验证校验码返回处理  username=" + PasswordResetActivity.getUsername(activity));
						DebugLog.logInfo("验证校验码返回处理  phoneNubmer=" + activity.phoneNumber);
						DebugLog.logInfo("验证校验码返回处理  authCode=" + activity.authCode);
						DebugLog.logInfo("验证校验码返回处理  countryCode=" + activity.countryCode);
						// A user count of 0 goes to the new-password screen with the stored
						// username; 1 goes to the username screen, which collects the username
						// before the new password.
						if (0 == PasswordResetActivity.getUserCount(activity)) {
							intent.setClass(activity, PasswdResetInputNewPasswdActivity.class);
							bundle.putString("username", PasswordResetActivity.getUsername(activity));
							bundle.putString("phoneNubmer", activity.phoneNumber);
							bundle.putString("authCode", activity.authCode);
							bundle.putString("countryCode", activity.countryCode);
							intent.putExtras(bundle);
						} else if (1 == PasswordResetActivity.getUserCount(activity)) {
							intent.setClass(activity, PasswdResetInputUsernameActivity.class);
							bundle.putString("phoneNubmer", activity.phoneNumber);
							bundle.putString("authCode", activity.authCode);
							bundle.putString("countryCode", activity.countryCode);
							intent.putExtras(bundle);
						}
						CallUtils.startIntentClearTop(activity, intent);
					} else {
						PasswordResetActivity.stopTimerFor(activity);
						// An empty server msg falls back to the auth-fail string and returns
						// early; a non-empty one is shown as it is.
						if (msgContent.equals("")) {
							CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
							return;
						} else {
							CallUtils.showMessageDialog(activity, msgContent, null);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				CallUtils.showMessageDialog(activity, CallUtils.getStringSafe(R.string.phone_number_authenticate_auth_fail), null);
				PasswordResetActivity.stopTimerFor(activity);
				return;
			}
			break;
		default:
			break;
		}
		super.handleMessage(msg);
	}
}
