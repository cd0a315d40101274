/*
 * Dispatches application messages by their what code. Codes 0, 1 and 2 start loading tasks on
 * ApplicationBase. 10015 saves login fields to the zb_info preferences when Data.retVal is "0". 11
 * shows the upgrade tip once. Messages are handled on the thread whose looper the no-argument
 * Handler constructor bound to.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.Data;

public class AppMessageHandler extends Handler {
	final ApplicationBase app;

	public AppMessageHandler(ApplicationBase app) {
		super();
		this.app = app;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
		case 0:
			this.app.startBackgroundTask();
			break;
		case 1:
			DebugLog.logInfo("ApplicationBase mHandler handleMessage what=1  addOldCGuiShuDIs");
			this.app.addOldCallLocationsAsync();
			break;
		case 2:
			this.app.loadLocationsInBackground();
			break;
		case 10015:
			// Data.retVal must be non-null here. Any value other than "0" leaves the preferences
			// untouched.
			if (Data.retVal.equals("0")) {
				SharedPreferences.Editor editor = this.app.getSharedPreferences(
						"zb_info", 0).edit();
				editor.putString("reged", "yes");
				editor.putString("firstUse", "no");
				editor.putString("userName", ApplicationBase.getUserName(this.app));
				editor.putString("passWord",
						ApplicationBase.getPhoneRegion(this.app));
				editor.putString("showcall", Data.showCall);
				editor.putString("bindphone", Data.bindPhone);
				editor.putString("atuoLoad", Data.autoLoad);
		
				// commit writes synchronously, and Data.username and Data.passWord are then set to
				// the same values that were stored.
				editor.commit();
				Data.username = ApplicationBase.getUserName(this.app);
				Data.passWord = ApplicationBase.getPhoneRegion(this.app);
			}
			break;
		case 11:
			// Once DialFragment.updateTipShown is set, the message is dropped and the super call
			// at the end is skipped.
			if (DialFragment.updateTipShown) {
				DebugLog.logErrorTag("i",
						"===========application ==不能再提示升级 ========");
				return;
			}
			ApplicationBase.exiting = true;
			ApplicationBase.showUpgradeTip(this.app);
			break;
		}
		super.handleMessage(message);
	}
}
