package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.MireraService;

import java.util.List;

/**
 * Whether the message service (MireraService) is running.
 */
public class ServiceMonitor {

	public static boolean isServiceRunning() {
		ActivityManager manager = (ActivityManager) ApplicationBase.instance
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningServiceInfo> services = manager.getRunningServices(100);
		if (services != null) {
			for (ActivityManager.RunningServiceInfo info : services) {
				if (MireraService.class.getName().equals(info.service.getClassName())) {
					return true;
				}
			}
		}
		return false;
	}
}
