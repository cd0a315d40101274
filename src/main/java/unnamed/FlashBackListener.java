/*
 * Relaunches the app through Flash whichever way the dialog is closed: OK, cancel or back.
 */
package unnamed;

import com.mirera.androidzb.Flash;

public class FlashBackListener implements DialogCallback {
	final Flash flash;

	public FlashBackListener(Flash flash) {
		this.flash = flash;
	}

	@Override
	public void onOk() {
		Flash.relaunchApp(flash);
	}

	@Override
	public void onCancel() {
		Flash.relaunchApp(flash);
	}

	@Override
	public void onBackPressed() {
		Flash.relaunchApp(flash);
	}
}
