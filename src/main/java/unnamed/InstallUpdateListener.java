package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.mirera.androidzb.ApplicationBase;
import com.mirera.androidzb.fragment.HomeFragmentActivity;

import java.io.File;

/**
 * OK of the "install the new version" dialog on the home screen: opens the downloaded APK (its
 * path is the activity's pending text) with the package installer.
 */
class InstallUpdateListener implements ResultCallback {
    final HomeMessageHandler handler;

    InstallUpdateListener(HomeMessageHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onResult(int index, Object obj) {
        if (index == 1) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(new File(HomeFragmentActivity.getPendingText(handler.activity))),
                    "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ApplicationBase.getInstance().startActivity(intent);
        }
    }
}
