/*
 * Update-confirm callback. On result 1 it shows a download progress dialog, then starts
 * ApkDownloadThread with the configured download URL and the activity's handler so the thread can
 * report back. Any other result is ignored.
 */
package unnamed;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * 更新
 *
 */
public class UpdateDownloadListener implements ResultCallback {
    final HomeFragmentActivity activity;

    public UpdateDownloadListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index, Object obj) {
        switch (index) {
            case 1:
                CallUtils.showProgressDialog(ApplicationBase.currentActivity, "正在下载更新,请稍候...", true);
                new ApkDownloadThread(ApplicationBase.currentActivity, ServerConfigXmlHandler.downUrl,
                        activity.handler).start();
                break;

        }
    }
}
