/*
 * Hides the soft keyboard whenever the list's scroll state changes. onScroll is empty, so no page
 * load is started from here.
 */
package unnamed;

import android.widget.AbsListView;

import com.mirera.androidzb.Newsmsjingdian;

public class ScrollLoadListener implements AbsListView.OnScrollListener {
    final Newsmsjingdian activity;

    public ScrollLoadListener(Newsmsjingdian activity2) {
        this.activity = activity2;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CallUtils.hideKeyboard(this.activity);
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
