/*
 * Runnable for the last guide step. It stops tip image 2's animation, starts the activity's shared
 * animation on tip image 3 and shows that image, then marks the guide as finished.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * 显示动画
 *
 */
public class ShowAnimationRunnable implements Runnable
{
    final HomeFragmentActivity activity;

    public ShowAnimationRunnable(HomeFragmentActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        HomeFragmentActivity.getDialMaskTips2Img(activity).clearAnimation();
        HomeFragmentActivity.getDialMaskTips3Img(activity).startAnimation(activity.mAnimation);
        HomeFragmentActivity.getDialMaskTips3Img(activity).setVisibility(View.VISIBLE);
        activity.guideFinished = true;
    }
}
