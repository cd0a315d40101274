/*
 * Once a page is past half loaded, closes the progress dialog and resizes the WebView to the full
 * screen width. Its height becomes the screen height minus the status-bar offset and the FankuiWeb
 * line layout's height.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mirera.androidzb.FankuiWeb;

public class FankuiWebChromeClient extends WebChromeClient {
	final FankuiWeb fankuiWeb;
	private final  WebView webView;

	public FankuiWebChromeClient(FankuiWeb fankuiWeb, WebView paramWebView) {
		this.fankuiWeb = fankuiWeb;
		this.webView = paramWebView;
	}

	@Override
	public void onProgressChanged(WebView paramWebView, int paramInt) {
		// Runs on every progress callback above 50, so the resize repeats until loading finishes.
		if (paramInt > 50) {
			CallUtils.dismissProgressDialog();
			Rect localRect = new Rect();
			fankuiWeb.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(localRect);
			int i = localRect.top;
			DisplayMetrics localDisplayMetrics = new DisplayMetrics();
			fankuiWeb.getWindowManager().getDefaultDisplay()
					.getMetrics(localDisplayMetrics);
			int j = localDisplayMetrics.widthPixels;
			int k = localDisplayMetrics.heightPixels;
			LinearLayout.LayoutParams localLayoutParams1 = (LinearLayout.LayoutParams) this.webView
					.getLayoutParams();
			// E.g. height 1280, visible-frame top 50 and line layout 100 give 1130 pixels.
			localLayoutParams1.height = (k
					- FankuiWeb.getLineLayout(fankuiWeb).getHeight() - i);
			localLayoutParams1.width = j;
			this.webView.setLayoutParams(localLayoutParams1);
		}
	}
}
