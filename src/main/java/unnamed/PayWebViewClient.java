/*
 * Web view client for the Charge screen. It loads links inside the same web view only while the
 * network is connected and otherwise shows the network settings dialog. Failed loads are logged
 * and replaced by a bundled error page.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.Data;

@SuppressWarnings("deprecation")
public class PayWebViewClient extends WebViewClient {

	private final Charge charge;

	public PayWebViewClient(Charge charge) {
		super();
		this.charge = charge;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (Data.isNetworkConnected(charge)) {
			view.loadUrl(url);
		} else {
			CallUtils.showNetworkSettingDialog(charge);
		}
		// Returning true in both branches keeps the web view from handling the URL on its own.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode,
			String description, String failingUrl) {
		
		Data.writeLogFile("=charge=errorCode="+errorCode);

		if (view != null) {
			// Any exception from loading the error page is printed and logged, not rethrown.
			try {
				view.loadUrl("file:///android_asset/error.html");
			} catch (Exception e) {
				e.printStackTrace();
				CallUtils.logInfo("==onReceivedError=e=="+e.getMessage());
			}
		}
	}
}
