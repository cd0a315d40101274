/*
 * Handler used as MoreFragment.mHandler; handleMessage passes every message to the base Handler
 * without acting on it.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class MoreHandler extends Handler {
		final MoreFragment fragment;
		MoreHandler(MoreFragment fragment0) {
			fragment = fragment0;
		}
		@Override
		public void handleMessage(Message msg) {
			int what = msg.what;
			super.handleMessage(msg);
		}
	}
