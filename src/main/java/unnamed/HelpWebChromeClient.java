/*
 * Once a help page is past half loaded, closes the progress dialog and sizes the given WebView.
 * Its width becomes the screen width, and its height the screen height minus 15 pixels and the
 * status-bar offset.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mirera.androidzb.HelpWeb;

public class HelpWebChromeClient extends WebChromeClient {
	final HelpWeb helpWeb;
	private final WebView webView;

	public HelpWebChromeClient(HelpWeb helpWeb, WebView paramWebView) {
		this.helpWeb = helpWeb;
		this.webView = paramWebView;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		if (paramInt > 50) {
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
			LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams) this.webView
					.getLayoutParams();
			// E.g. height 1280 with top 50 gives 1280 - 15 - 50 = 1215 pixels.
			localLayoutParams1.height = (k - 15 - i);
			localLayoutParams1.width = j;
			this.webView.setLayoutParams(localLayoutParams1);
		}
	}
}
