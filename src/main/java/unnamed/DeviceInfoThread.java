/*
 * Collects device facts on a background thread. The SDK level goes into Flash.launchFlag and
 * BootReceiver.retryTimes, the screen size into Data, and the TelephonyManager and device id into
 * BootReceiver. The parse and the id read are each caught separately, so later steps still run.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.mirera.androidzb.BootReceiver;
import com.mirera.androidzb.Data;
import com.mirera.androidzb.Flash;

public class DeviceInfoThread extends Thread {

	private final Context context;

	final BootReceiver receiver;

	public DeviceInfoThread(BootReceiver instace, Context context) {
		this.receiver=instace;
		this.context = context;		
	}

	@Override
	public void run() {

		try {
			// Build.VERSION.SDK is the SDK level as a string. If parsing fails, both fields keep
			// their previous values.
			Flash.launchFlag = Integer.parseInt(
					Build.VERSION.SDK);
			BootReceiver.retryTimes=Flash.launchFlag;
		} catch (Exception e) {
			e.printStackTrace();
		}

		DisplayMetrics dm = context.getApplicationContext()
				.getResources().getDisplayMetrics();

		Data.screenWidth = dm.widthPixels;
		Data.screenHeight = dm.heightPixels;

		// "phone" is Context.TELEPHONY_SERVICE. The manager is stored first because the device id
		// read below fetches it back from the receiver. If getDeviceId fails, for example for lack
		// of permission, lastImei is left unchanged.
		BootReceiver.setTelephonyManager(this.receiver, (TelephonyManager) context
				.getSystemService("phone"));

		try {
			BootReceiver.lastImei = BootReceiver.getTelephonyManager(
					this.receiver).getDeviceId();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
