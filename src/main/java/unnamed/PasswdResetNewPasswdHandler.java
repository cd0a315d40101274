/*
 * Handles the reply to the new-password request on the UI thread. Message code 1 dismisses the
 * progress dialog and parses msg.obj as JSON. A retVal of "0" shows the server's msg in a dialog
 * whose PasswdResetNewPasswdCallback saves login info; any other retVal shows msg as a short
 * toast. Parse errors are only printed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mirera.androidzb.view.PasswdResetInputNewPasswdActivity;

import org.json.JSONObject;

public class PasswdResetNewPasswdHandler extends Handler {

	final PasswdResetInputNewPasswdActivity activity;
	
	public PasswdResetNewPasswdHandler(
			PasswdResetInputNewPasswdActivity passwdResetInputNewPasswdActivity) {
		activity = passwdResetInputNewPasswdActivity;
	}

	@Override
	public void handleMessage(android.os.Message msg) {
		switch (msg.what) {
		case 1:
			DebugLog.logInfo("PasswdResetInputNewPasswdActivity MSG_SET_PASSWD返回数据处理");
			CallUtils.dismissProgressDialog();
			if (msg.obj != null && !"".equals(msg.obj)) {
				String smsg = msg.obj.toString();
				DebugLog.logInfo("PasswdResetInputNewPasswdActivity MSG_SET_PASSWD 返回数据处理smsg=" + smsg);
				try {
					JSONObject jo = new JSONObject(smsg);
					String retVal = jo.optString("retVal");
					String msgContent = jo.optString("msg");
					if ("0".equals(retVal)) {
						DebugLog.logInfo("PasswdResetInputNewPasswdActivity 返回数据处理 VerifyOk");
						CallUtils.showMessageDialogWithCallback(activity,
								msgContent, null, new PasswdResetNewPasswdCallback(this));
					} else {
						Toast.makeText(activity.getApplicationContext(),
								msgContent, Toast.LENGTH_SHORT).show();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			}
			// A null or empty reply returns here, so the base handler never sees it.
			return;
		}
		super.handleMessage(msg);
	}
}
