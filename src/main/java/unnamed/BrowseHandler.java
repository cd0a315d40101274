/*
 * Applies page share data posted to the browse screen. Message 10001 carries a BrowserShareBean:
 * its page title becomes the shared static title and is shown, and its share fields decide whether
 * the more button appears.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.mirera.androidzb.bean.BrowserShareBean;
import com.mirera.androidzb.view.BrowseActivity;

public class BrowseHandler extends Handler {
	final BrowseActivity activity;

	public BrowseHandler(BrowseActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 10001:
			activity.shareBean = (BrowserShareBean) msg.obj;
			if (activity.shareBean != null) {
				BrowseActivity.title = activity.shareBean.getPageTitle();
				BrowseActivity.applyTitle(activity, BrowseActivity.title);
				// The more button shows if either a share title or a share URL is present. If both
				// are empty, or the bean is null, the button is hidden.
				if (!TextUtils.isEmpty(activity.shareBean.getSharetitle()) || !TextUtils.isEmpty(activity.shareBean.getShareUrl())) {
                    activity.moreImage.setVisibility(View.VISIBLE);  
				} else {
				    activity.moreImage.setVisibility(View.GONE);
				}
			} else {
			    activity.moreImage.setVisibility(View.GONE);  
			}
			break;
		}
		super.handleMessage(msg);
	}

}
