/*
 * Tracks help-page load progress. Past 70 percent it switches HelpWeb to panel 1, repeating on
 * each later callback. At 100 percent it closes the progress dialog and sizes the WebView to fill
 * the screen above the bottom bar. When showIndex is 3, it asks HelpWeb's handler to scroll down
 * 300 ms later.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mirera.androidzb.HelpWeb;
import com.mirera.androidzb.fragment.HomeFragmentActivity;

public class HelpLayoutChromeClient extends WebChromeClient {
	final HelpWeb helpWeb;

	public HelpLayoutChromeClient(HelpWeb helpWeb) {
		this.helpWeb = helpWeb;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		if (paramInt > 70) {
			HelpWeb.switchPanel(helpWeb, 1);
		}
		if (paramInt >= 100) {
			CallUtils.dismissProgressDialog();
			Rect localRect = new Rect();
			this.helpWeb.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(localRect);
			int i = localRect.top;
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			this.helpWeb.getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			int j = localDisplayMetrics.widthPixels;
			int k = localDisplayMetrics.heightPixels;
			// The cast requires the WebView's parent to be a RelativeLayout.
			RelativeLayout.LayoutParams localLayoutParams1 = (RelativeLayout.LayoutParams) this.helpWeb.webView
					.getLayoutParams();
			// Without a bottom bar, only the status-bar offset is taken off; e.g. 1280 minus 50
			// gives 1230.
			if ((HomeFragmentActivity.buttomBar != null)
					&& (HomeFragmentActivity.buttomBar.desktopLayout != null)) {
				localLayoutParams1.height = (k
						- HomeFragmentActivity.buttomBar.desktopLayout.getHeight() - i);
			} else {
				localLayoutParams1.height = (k - i);
			}
			localLayoutParams1.width = j;
			this.helpWeb.webView.setLayoutParams(localLayoutParams1);
			if (HelpWeb.showIndex == 3) {
				// The delay lets the new layout apply before HelpHandler scrolls on message 1.
				this.helpWeb.mHandler.sendEmptyMessageDelayed(1, 300L);
			}
		}
	}
}
