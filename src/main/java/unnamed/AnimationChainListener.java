/*
 * Animation listener that steps through the home activity's guide-mask tip images. The activity's
 * pendingFlag field is the shared step counter, and each finished animation advances it by one.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * Starts the animation chain
 *
 */
public class AnimationChainListener implements Animation.AnimationListener {
    final HomeFragmentActivity activity;

    public AnimationChainListener(HomeFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The first end (counter 1) moves the same animation from tip image 1 to tip image 2 and
        // shows image 2. The second end (counter 2) schedules the mask runnable. Any later end
        // only raises the counter.
        activity.pendingFlag++;

        if (activity.pendingFlag == 1) { // Start animation 2
            HomeFragmentActivity.getDialMaskTips1Img(activity).clearAnimation();
            HomeFragmentActivity.getDialMaskTips2Img(activity).startAnimation(animation);
            HomeFragmentActivity.getDialMaskTips2Img(activity).setVisibility(View.VISIBLE);

        } else if (activity.pendingFlag == 2) {
            // The mask runnable is posted on tip image 2's view with a delay of 1000 ms.
            // NoSuchMethodError is caught on its own because it is an Error, which the Exception
            // clause would not catch.
            try {
                HomeFragmentActivity.getDialMaskTips2Img(activity).postDelayed(
                        HomeFragmentActivity.getMaskRunnable(activity), 1000);
            } catch (NoSuchMethodError e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
