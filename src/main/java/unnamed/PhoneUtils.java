package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.telephony.TelephonyManager;

import cn.jpush.android.api.JPushInterface;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.lim.LimActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Phone-side helpers: the HTTP User-Agent, the push alias of the account, statistics, the local
 * number, the call-connected vibration and starting other apps.
 */
public class PhoneUtils {

	/** "<platform label><version> (Android <release>; <model>)". */
	public static String getUserAgent(Context context) {
		return Data.androidVersionLabel + " (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL
				+ ")";
	}

	/**
	 * Binds the push alias to the account (at login, registration and account switch), so that
	 * pushes for it reach this phone.
	 */
	public static void setTag(Context context, String account) {
		try {
			JPushInterface.setAliasAndTags(context, account == null ? "" : account, null);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Binds the push alias of the stored account when the app starts. */
	public static void initPushChannel(Context context) {
		String account = context.getSharedPreferences("zb_info", Context.MODE_PRIVATE).getString(
				"userName", "");
		if (!"".equals(account)) {
			setTag(context, account);
		}
	}

	public static void initStatistics(Context context) {
		try {
			MobclickAgent.updateOnlineConfig(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The SIM's own number, or "" when the phone does not give it. */
	public static String getPhoneNumber(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String number = tm.getLine1Number();
			return number == null ? "" : number;
		} catch (Exception e) {
			return "";
		}
	}

	/** Opens the ad wall after a call, on the channels the server config lists for it. */
	public static void showAd(Activity activity) {
		if (CallUtils.isInList(ServerConfigXmlHandler.adShow)) {
			activity.startActivity(new Intent(activity, LimActivity.class));
		}
	}

	/** A short vibration when the call is answered. */
	public static void showCallConnected(Activity activity) {
		Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(200);
		}
	}

	/** Starts the given app, if it is installed. */
	public static void launchApp(Context context, String packageName) {
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
		if (intent != null) {
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}
