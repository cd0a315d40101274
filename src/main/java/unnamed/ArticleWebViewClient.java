/*
 * Keeps link navigation inside the article WebView and replaces any page that fails to load with
 * an error page bundled in the app's assets.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.view.ArticleActivity;

public class ArticleWebViewClient extends WebViewClient {

	final ArticleActivity activity;

	public ArticleWebViewClient(ArticleActivity activityRef) {
		this.activity = activityRef;
	}
	// 重写此方法表明点击网页里面的链接还是在当前的webView里跳转
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		view.requestFocus();
		// Returning true tells the WebView the load is already handled, so the URL is not passed
		// on to another app.
		return true;
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try {
			// The activity's WebView may be absent, and any exception while loading the error page
			// is only printed.
			if( ArticleActivity.getWebView(activity) != null ){
				ArticleActivity.getWebView(activity).loadUrl("file:///android_asset/error.html");
			}
        } catch (Exception e) {
                e.printStackTrace();
        }
	}
}
