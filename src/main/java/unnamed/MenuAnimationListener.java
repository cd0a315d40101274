package unnamed;

import android.view.animation.Animation;

import com.mirera.androidzb.SmsReceiveActivity;

/**
 * Ends the bottom menu's grow animation: the menu stays in its new state without the animation
 * attached.
 */
public class MenuAnimationListener implements Animation.AnimationListener {
    final SmsReceiveActivity activity;

    public MenuAnimationListener(SmsReceiveActivity activity) {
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
        SmsReceiveActivity.getBottomMenuLayout(activity).clearAnimation();
    }
}
