package unnamed;

import com.mirera.androidzb.view.AboutActivity;

/**
 * The "升级" button of the about page's upgrade dialog: downloads the new version.
 */
public class UpdateConfirmListener implements ResultCallback {
    final AboutActivity activity;

    public UpdateConfirmListener(AboutActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int index, Object obj) {
        if (index == 1) {
            AboutActivity.startUpdate(activity, activity.downloadUrl);
        }
    }
}
