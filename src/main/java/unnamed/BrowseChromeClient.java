/*
 * Closes the shared progress dialog once a page in the browse screen's WebView has finished
 * loading.
 */
package unnamed;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mirera.androidzb.view.BrowseActivity;

public class BrowseChromeClient extends WebChromeClient {	
	final BrowseActivity activity;

	public BrowseChromeClient(BrowseActivity activity) {
		super();
		this.activity = activity;
	}

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        // Progress runs from 0 to 100. Only the final report dismisses the dialog, so it stays up
        // during partial loads.
        if (newProgress >= 100) {
            CallUtils.dismissProgressDialog();
        }
    }

}
