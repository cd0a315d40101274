/*
 * Sends the user from the guide to the home screen through GuideActivity.goToHome when the start
 * view is tapped.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.view.GuideActivity;

public class GuideStartClickListener implements View.OnClickListener {
    final GuideActivity activity;
    public GuideStartClickListener(GuideActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        GuideActivity.goToHome(activity);
    }
}
