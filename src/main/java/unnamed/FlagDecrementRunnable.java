package unnamed;

import android.util.Log;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;

/**
 * 类似倒数方法
 *
 */
public class FlagDecrementRunnable implements Runnable {

	final PhoneAttestUI ui;

	public FlagDecrementRunnable(PhoneAttestUI phoneAttestUI) {
		ui = phoneAttestUI;
	}

	@Override
	public void run() {
		while (PhoneAttestUI.timerRunning) {
			if (Data.countdownSeconds < 0) {
				PhoneAttestUI.timerRunning = false;
			}
			ui.sleepMillis(1000);
			Data.countdownSeconds--;
			Log.i(ui.TAG, "Runnable   thread_flag = " + Data.countdownSeconds);

		}

	}
}
