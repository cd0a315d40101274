/*
 * Loads every link the help page follows in the same WebView and returns true so no other app
 * handles it.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.HelpWeb;

public class HelpWebViewClient extends WebViewClient {
	final HelpWeb helpWeb;

	public HelpWebViewClient(HelpWeb helpWeb) {
		this.helpWeb = helpWeb;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		paramWebView.loadUrl(paramString);
		return true;
	}
}
