/*
 * Processes the username-submission reply on the UI thread. Code 1 dismisses the progress dialog
 * and parses msg.obj as JSON. A retVal of "0" opens PasswdResetInputNewPasswdActivity, passing on
 * the username, phone number, auth code and country code read from the current activity; any other
 * retVal shows the server's msg as a toast.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;
import com.mirera.androidzb.view.PasswdResetInputUsernameActivity;

import org.json.JSONObject;

public class PasswdResetUsernameHandler extends Handler {

	final PasswdResetInputUsernameActivity activity;
	
	public PasswdResetUsernameHandler(
			PasswdResetInputUsernameActivity passwdResetInputUsernameActivity) {
		activity = passwdResetInputUsernameActivity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			DebugLog.logInfo("PasswdResetInputUsernameActivity MSG_SUBMIT_USERNAME返回数据处理");
			CallUtils.dismissProgressDialog();
			if (msg.obj != null && !"".equals(msg.obj)) {
				String smsg = msg.obj.toString();
				DebugLog.logInfo("PasswdResetInputUsernameActivity MSG_SUBMIT_USERNAME返回数据处理smsg=" + smsg);
				try {
					JSONObject jo = new JSONObject(smsg);
					String retVal = jo.optString("retVal");
					String msgContent = jo.optString("msg");
					// Only the exact string "0" counts as success; a missing retVal gives
					// optString's empty string and ends in the toast.
					if ("0".equals(retVal)) {
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						intent.setClass(activity, PasswdResetInputNewPasswdActivity.class);
						bundle.putString("username", PasswdResetInputUsernameActivity.getUsername(activity));
						// The key is spelled "phoneNubmer", so the receiving screen has to read
						// that same key to get the phone number.
						bundle.putString("phoneNubmer", PasswdResetInputUsernameActivity.getPhoneNumber(activity));
						bundle.putString("authCode", PasswdResetInputUsernameActivity.getAuthCode(activity));
						bundle.putString("countryCode", PasswdResetInputUsernameActivity.getCountryCode(activity));
						intent.putExtras(bundle);
						CallUtils.startIntentClearTop(activity, intent);
					} else {
						Toast.makeText(activity.getApplicationContext(),
								msgContent, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// A null or empty reply returns here and skips super.handleMessage.
			return;
		}
		super.handleMessage(msg);
	}
}
