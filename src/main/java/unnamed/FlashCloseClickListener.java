/*
 * Relaunches the app through Flash when the close view is clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.Flash;

public class FlashCloseClickListener implements View.OnClickListener {
	final Flash flash;

	public FlashCloseClickListener(Flash flash) {
		this.flash = flash;
	}

	@Override
	public void onClick(View arg0) {
		Flash.relaunchApp(flash);
	}
}
