package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.AlcAdCenter;

/**
 * Keeps the links of an announcement page in the same WebView; a failed load shows the bundled
 * error page.
 */
public class AdWebViewClient extends WebViewClient {
	final AlcAdCenter center;

	public AdWebViewClient(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try {
			if (AlcAdCenter.getWebView(center) != null) {
				AlcAdCenter.getWebView(center).loadUrl("file:///android_asset/error.html");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
