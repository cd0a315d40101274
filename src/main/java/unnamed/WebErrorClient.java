/*
 * WebViewClient for the expenses page that keeps every link inside the same WebView. On a load
 * error it switches the panel and shows the bundled error page from assets.
 */
package unnamed;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.mirera.androidzb.view.QueryExpensesActivity;

public class WebErrorClient extends WebViewClient
{
	 final QueryExpensesActivity activity;
	 
	 public WebErrorClient(QueryExpensesActivity queryExpensesActivity) {
		this.activity = queryExpensesActivity;
	}
  
	 /**
	  * Loading the URL here and returning true keeps all navigation in this WebView rather than
	  * handing it elsewhere.
	  */
	 public boolean shouldOverrideUrlLoading(WebView paramAnonymousWebView, String paramAnonymousString){
		paramAnonymousWebView.loadUrl(paramAnonymousString);
		return true;
	}
  
	public void onReceivedError(WebView paramAnonymousWebView, int error, String paramAnonymousString1, String paramAnonymousString2){
		QueryExpensesActivity.togglePanelFor(activity, 1);
		if (paramAnonymousWebView != null)
		  try
		  {
		   // If loading the error page itself throws, the exception is printed and its message
		   // logged through CallUtils.logInfo.
		   paramAnonymousWebView.loadUrl("file:///android_asset/error.html");
		  }
		  catch (Exception e)
		  {
		  	e.printStackTrace();
		    CallUtils.logInfo(new StringBuilder("==onReceivedError=e==")
		      .append(e.getMessage()).toString());
		  }
	 }

}
