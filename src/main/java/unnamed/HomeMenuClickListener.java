/*
 * Click handler that ends the home screen guide by calling finishGuide on the activity, whichever
 * view was clicked.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * 结束引导
 *
 */
public class HomeMenuClickListener implements View.OnClickListener
{
    final HomeFragmentActivity activity;

    public HomeMenuClickListener(HomeFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View view)
    {
        activity.finishGuide();
    }
}
