/*
 * Logs the user out. It wipes the "zb_info" preferences except the user name and deletes the
 * cached recharge file and images. It then starts Alc with the exit-account action and stops
 * MireraService. Finally it broadcasts "existApp_Action" and finishes this activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;

import com.mirera.androidzb.Alc;
import com.mirera.androidzb.MireraService;
import com.mirera.androidzb.Data;

// 登出
public class LogoutClickListener implements View.OnClickListener
{
	private final Activity activity;

	public LogoutClickListener(final Activity activity)
	{
		this.activity = activity;
	}

	@Override
	public void onClick(View v)
	{
		SharedPreferences.Editor editor = activity.getSharedPreferences("zb_info", android.content.Context.MODE_PRIVATE).edit();
		// Everything is cleared and committed first, so userName is the only key written back.
		editor.clear().commit();
		editor.putString("userName", Data.username);
		editor.commit();
		DebugLog.logInfo("Data  deleteRechargeDataFromFile");
		FileUtils.deleteInternalFile(activity, "rechargeReturnBean.obj");
		DebugLog.logInfo("Data  deleteImageFiles");
		FileUtils.clearImageCache(activity);
		Data.getExitDialog().cancel();
		Intent intent = new Intent();
		intent.setClass(activity, Alc.class);
		intent.setAction("action_exit_account");
		intent.putExtra("fromAccountSettingActivityKey", true);
		activity.startActivity(intent);
		activity.stopService(new Intent(activity, MireraService.class));
		Intent exitService = new Intent();
		exitService.setAction("existApp_Action");
		activity.sendBroadcast(exitService);
		activity.finish();
	}
}
