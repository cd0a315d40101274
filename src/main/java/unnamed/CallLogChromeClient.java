/*
 * Tracks load progress of the call log WebView. Past 70 percent it marks the activity loaded and
 * sets panel mode 1. At completion it resizes the WebView to fill the screen below the visible
 * frame's top, and above the home bottom bar when that bar exists.
 */
package unnamed;

import android.graphics.Rect;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.mirera.androidzb.fragment.HomeFragmentActivity;
import com.mirera.androidzb.view.CallLogActivity;

public class CallLogChromeClient extends WebChromeClient {
	final CallLogActivity activity;

	public CallLogChromeClient(CallLogActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {	
        // At 100 this block runs as well as the resize below, so loaded is already true when the
        // layout changes.
        if (newProgress > 70) {
            activity.loaded = true;
            CallLogActivity.setPanelMode(activity, 1);
        }
        if (newProgress >= 100 ) {   
        	if (!CallUtils.isEmptyText(view.getUrl())) {
        	    Uri.parse(view.getUrl());
        	}
            Rect visibleRect = new Rect();
            activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(visibleRect);
            // top is where the visible window frame begins, so subtracting it leaves out the area
            // above that frame.
            int top = visibleRect.top;

            DisplayMetrics outMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
            int screenWidth = outMetrics.widthPixels;
            int screenHeight = outMetrics.heightPixels;

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.webView.getLayoutParams();

            // Example: a screen 1280 high with top 50 and a bar 100 high gives 1130. Without a bar
            // it gives 1230.
            if (HomeFragmentActivity.buttomBar == null || HomeFragmentActivity.buttomBar.desktopLayout == null ) {      	
                lp.height = screenHeight - top;
            } else {       	
                lp.height = screenHeight - HomeFragmentActivity.buttomBar.desktopLayout.getHeight() - top;
            }
            lp.width = screenWidth;
            activity.webView.setLayoutParams(lp);
        }
    }

}
