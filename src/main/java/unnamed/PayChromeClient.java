/*
 * Chrome client for the recharge web view. Once load progress passes 50, it sets the Charge
 * screen's loading state to 1 and resizes the web view. The new width is the full screen width,
 * and the height is the screen height less the top offset and, when it exists, the bottom bar's
 * height. This runs again on each progress update above 50.
 */
package unnamed;

import android.graphics.Rect;
import android.util.DisplayMetrics;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.mirera.androidzb.Charge;
import com.mirera.androidzb.fragment.HomeFragmentActivity;

public class PayChromeClient extends WebChromeClient {

	private final Charge charge;
	private final WebView webView;

	public PayChromeClient(Charge charge, WebView webView) {
		super();
		this.charge = charge;
		this.webView = webView;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {

		// 检测网页是否加载完成
		if (newProgress > 50) {
			Charge.setLoadingStateOf(charge, 1);

			// region 设置网页充值的窗口自适应
			Rect outRect1 = new Rect();
			charge.getWindow().getDecorView()
					.getWindowVisibleDisplayFrame(outRect1);

			// Top edge of the window's visible frame, which is subtracted from the height.
			int offsetY = outRect1.top;

			DisplayMetrics metric = new DisplayMetrics();
			charge.getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels; // 屏幕宽度（像素）
			int height = metric.heightPixels; // 屏幕高度（像素）

			int hh = height;

			// The cast requires the web view's layout params to be LinearLayout params.
			LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) webView
					.getLayoutParams();

			// Both null checks let the height fall back to screen height minus offset. For
			// example, a 1920 height, 120 bar and 48 offset give 1752 pixels.
			if (HomeFragmentActivity.buttomBar != null
					&& HomeFragmentActivity.buttomBar.desktopLayout != null) {
				lp.height = hh - HomeFragmentActivity.buttomBar.desktopLayout.getHeight() - offsetY;
			} else {
				lp.height = hh - offsetY;
			}

			lp.width = width;
			webView.setLayoutParams(lp);
			
			// endregion
		}
	}
}
