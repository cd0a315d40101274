package unnamed;

import android.view.animation.Animation;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * Ends the dial pad's slide-down: the pad is already gone, so its animation is removed and the
 * next show starts from a clean state.
 */
public class HideAnimationListener implements Animation.AnimationListener {
	final HomeFragmentActivity activity;

	public HideAnimationListener(HomeFragmentActivity activity) {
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
		DialFragment dialFragment = (DialFragment) activity.viewPager.getAdapter().instantiateItem(activity.viewPager, 0);
		if (dialFragment.dialLayout != null) {
			dialFragment.dialLayout.clearAnimation();
		}
	}
}
