/*
 * Tracks page-load progress for the article WebView; once progress passes 50 it dismisses the
 * shared progress dialog and moves focus to the WebView.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mirera.androidzb.view.ArticleActivity;

public class ArticleChromeClient extends WebChromeClient {

	final ArticleActivity activity;
	
	public ArticleChromeClient(ArticleActivity activityRef) {
		this.activity = activityRef;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		// This runs on every progress update above 50, not just once, so the dismiss and focus
		// calls repeat for each later update until loading reaches 100.
		if( newProgress > 50 ){
			CallUtils.dismissProgressDialog();

			Rect frame = new Rect();
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
			int statusBarHeight = frame.top;
			DisplayMetrics dm = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
			int width = dm.widthPixels;
			int height = dm.heightPixels;
			ArticleActivity.getWebView(activity).requestFocus();
			
		}
	}
}
