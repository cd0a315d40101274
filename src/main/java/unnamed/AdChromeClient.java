package unnamed;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.mirera.androidzb.AlcAdCenter;

/**
 * Shows the announcement page (linelayout4) in place of the loading panel once it is mostly
 * loaded.
 */
public class AdChromeClient extends WebChromeClient {
	final AlcAdCenter center;

	public AdChromeClient(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress > 70 && AlcAdCenter.getLineLayout4(center) != null) {
			AlcAdCenter.getLineLayout2(center).setVisibility(View.GONE);
			AlcAdCenter.getLineLayout3(center).setVisibility(View.GONE);
			AlcAdCenter.getLineLayout4(center).setVisibility(View.VISIBLE);
		}
	}
}
