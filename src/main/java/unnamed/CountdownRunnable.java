package unnamed;

import com.mirera.androidzb.Data;
import com.mirera.androidzb.PhoneAttestUI;

/**
 * 倒数
 */
public class CountdownRunnable implements Runnable {

	final PhoneAttestUI ui;

	public CountdownRunnable(PhoneAttestUI phoneAttestUI) {
		ui = phoneAttestUI;
	}

	@Override
	public void run() {
		while (PhoneAttestUI.timerRunning) {
			if (ui.countdownSeconds <= 0) {
				PhoneAttestUI.timerRunning = false;
				// 计时结束
				ui.mHandler.sendEmptyMessage(3);

			}
			ui.sleepMillis(1000);
			ui.countdownSeconds--;

			Data.countdownSeconds = ui.countdownSeconds;
			// 通知ui界面更新时间
			ui.mHandler.sendEmptyMessage(1);

		}

	}
}
