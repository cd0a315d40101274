/*
 * Runnable that switches the home activity's view pager to its selectedTab. Both are read through
 * the static instance when it runs, not when it is posted, so the latest selection is used.
 */
package unnamed;

import com.mirera.androidzb.fragment.HomeFragmentActivity;

/**
 * 选择tab
 *
 */
public class SelectTabRunnable implements Runnable
{
    final HomeFragmentActivity.PageChangeListener pageChangeListener;

    public SelectTabRunnable(HomeFragmentActivity.PageChangeListener pageChangeListener)
    {
        this.pageChangeListener = pageChangeListener;
    }

    @Override
    public void run()
    {
        HomeFragmentActivity.instance.viewPager.setCurrentItem(HomeFragmentActivity.instance.selectedTab);
    }
}
