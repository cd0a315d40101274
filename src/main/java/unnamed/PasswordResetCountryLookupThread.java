/*
 * Background lookup that scans activity.countryCodes for an entry whose country code equals the
 * typed prefix in full. The first match stores that entry's country name in pendingText, marks the
 * activity initialized and posts message 7. Each miss resets pendingText to selectFromListHint and
 * clears initialized, and message 8 is posted only after the last entry misses. A null or empty
 * list posts nothing.
 */
package unnamed;

import java.util.regex.Pattern;

import com.mirera.androidzb.view.PasswordResetActivity;

class PasswordResetCountryLookupThread extends Thread {

	final PasswordResetCountryWatcher watcher;
	private final String prefix;
	
	PasswordResetCountryLookupThread(PasswordResetCountryWatcher watcher,
			String prefix) {
		this.watcher = watcher;
		this.prefix = prefix;
	}

	@Override
	public void run() {
		if (watcher.activity.countryCodes == null
				|| watcher.activity.countryCodes.size() == 0) {
			return;
		}
		for (int i = 0; i < watcher.activity.countryCodes.size(); i++) {
			// typed text is matched literally, not as a regular expression
			if (watcher.activity.countryCodes.get(i).getCountryCode().matches(Pattern.quote(prefix))) {
				watcher.activity.pendingText = watcher.activity.countryCodes.get(i).getCountryName();
				PasswordResetActivity.setInitialized(watcher.activity, true);
				watcher.activity.mHandler.sendEmptyMessage(7);
				break;
			} else {
				watcher.activity.pendingText = watcher.activity.selectFromListHint;
				PasswordResetActivity.setInitialized(watcher.activity, false);
				if (i == watcher.activity.countryCodes.size() - 1) {
					watcher.activity.mHandler.sendEmptyMessage(8);
				}
			}
		}
	}
}
