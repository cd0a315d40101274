/*
 * Reacts to page-load progress in the expenses activity's WebView. Above 70 percent it marks the
 * page loaded and switches the panel with togglePanelFor(activity, 1). At 100 it sizes
 * contentLayout to the full screen width and to the height left below the visible frame's top and
 * above the bottom bar, when that bar exists.
 */
package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.view.QueryExpensesActivity;

public class WebChromeLayoutClient extends WebChromeClient
{
	
	 final QueryExpensesActivity activity;
	 
	 public WebChromeLayoutClient(QueryExpensesActivity queryExpensesActivity) {
		this.activity = queryExpensesActivity;
	}
	 

	public void onProgressChanged(WebView paramAnonymousWebView, int paramAnonymousInt)
	    {
	      // Every progress report from 71 through 100 lands here, so hasLoaded and the panel
	      // switch can run several times for one page.
	      if (paramAnonymousInt > 70)
	      {
	        this.activity.hasLoaded = true;
	        QueryExpensesActivity.togglePanelFor(activity, 1);
	      }
	      if (paramAnonymousInt >= 100)
	      {
	        if (!CallUtils.isEmptyText(paramAnonymousWebView.getUrl()))
	          Uri.parse(paramAnonymousWebView.getUrl());
	        Rect localRect = new Rect();
	        this.activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(localRect);
	        int i = localRect.top;
	        DisplayMetrics localDisplayMetrics = new DisplayMetrics();
	        this.activity.getWindowManager().getDefaultDisplay().getMetrics(localDisplayMetrics);
	        int j = localDisplayMetrics.widthPixels;
	        int k = localDisplayMetrics.heightPixels;
	        RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams)this.activity.contentLayout.getLayoutParams();
	        // With a screen height of 1280, a frame top of 50 and a bar of 96, the height is 1134;
	        // without the bar it is 1230.
	        if ((HomeFragmentActivity.buttomBar != null) && (HomeFragmentActivity.buttomBar.desktopLayout != null))
	        	localLayoutParams.height = (k - HomeFragmentActivity.buttomBar.desktopLayout.getHeight() - i);
	        else
	        	localLayoutParams.height = (k - i);
	        localLayoutParams.width = j;
	        this.activity.contentLayout.setLayoutParams(localLayoutParams);
	      }
	    }
	


}
