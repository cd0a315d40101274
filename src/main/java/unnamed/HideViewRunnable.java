/*
 * Runnable that takes the home activity's mask layout out of the layout by setting it GONE. It
 * touches a view, so it has to run on the UI thread.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * 隐藏
 *
 */
public class HideViewRunnable implements Runnable {
    final HomeFragmentActivity activity;

    public HideViewRunnable(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        HomeFragmentActivity.getMaskLayout(activity).setVisibility(View.GONE);
    }
}
