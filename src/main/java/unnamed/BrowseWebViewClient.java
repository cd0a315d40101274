package unnamed;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.view.BrowseActivity;

/**
 * Keeps links inside the browser; when a page is loaded it shows its title, offers the close
 * button once there is history, and hands the page source to local_obj.showSource so the share
 * info can be read from it. A failed load shows the bundled error page, whose title makes
 * BrowseActivity show its retry text.
 */
public class BrowseWebViewClient extends WebViewClient {
	final BrowseActivity activity;

	public BrowseWebViewClient(BrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		CallUtils.dismissProgressDialog();
		BrowseActivity.applyTitle(activity, view.getTitle());
		if (view.canGoBack()) {
			activity.closeButton.setVisibility(View.VISIBLE);
		}
		view.loadUrl("javascript:window.local_obj.showSource('<head>'+"
				+ "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
	}

	@Override
	public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
		try {
			view.loadUrl("file:///android_asset/error.html");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
