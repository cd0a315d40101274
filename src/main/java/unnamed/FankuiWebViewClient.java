/*
 * Keeps every link the page follows inside the same WebView instead of handing it to another app.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.FankuiWeb;

public class FankuiWebViewClient extends WebViewClient {
	final FankuiWeb fankuiWeb;

	public FankuiWebViewClient(FankuiWeb fankuiWeb) {
		this.fankuiWeb = fankuiWeb;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView paramWebView,
			String paramString) {
		paramWebView.loadUrl(paramString);
		// Returning true tells the WebView the load was handled here.
		return true;
	}

}
