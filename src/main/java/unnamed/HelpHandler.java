/*
 * Handles what 1 by scrolling the help WebView to y 600, then passes every message on to the base
 * Handler.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.mirera.androidzb.HelpWeb;

public class HelpHandler extends Handler {
	final HelpWeb helpWeb;

	public HelpHandler(HelpWeb helpWeb) {
		this.helpWeb = helpWeb;
	}

	@Override
	public void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		default:
			break;
		case 1:
			this.helpWeb.webView.scrollTo(0, 600);
			break;
		}
		super.handleMessage(paramMessage);
	}
}
