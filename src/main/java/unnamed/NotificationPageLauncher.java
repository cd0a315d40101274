/*
 * Exposes a JavaScript-callable method that closes the hosting Activity and broadcasts a fixed
 * action with HomeFragmentActivity.SUB_MODEL_EXTRA set to 3, for a receiver elsewhere to handle.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/***
 * 通知入口
 */
public class NotificationPageLauncher {
    private Activity activity;


    public NotificationPageLauncher(Activity context) {
        this.activity = context;
    }

    @JavascriptInterface
    public void finishAndNotify() {

        // finish() only schedules the close, so the activity can still send the broadcast below.
        activity.finish();

        Intent mIntent = new Intent();
        mIntent.setAction("com.mirera.androidzb.notfication.page");
        mIntent.putExtra(HomeFragmentActivity.SUB_MODEL_EXTRA, 3);
        activity.sendBroadcast(mIntent);
    }
}
