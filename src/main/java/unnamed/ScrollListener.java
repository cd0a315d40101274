/*
 * Hides the soft keyboard through CallUtils whenever the list's scroll state changes, including
 * when scrolling stops; per-frame onScroll callbacks are ignored.
 */
package unnamed;

import android.widget.AbsListView;

class ScrollListener implements AbsListView.OnScrollListener {
    final SmsFragment fragment;

    ScrollListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CallUtils.hideKeyboard(fragment.getActivity());
    }
}
