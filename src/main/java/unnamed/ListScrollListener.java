/*
 * Hides the soft keyboard and clears focus from the message content field whenever the list's
 * scroll state changes; position updates during a scroll are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.mirera.androidzb.Newsmscreate;

public class ListScrollListener implements AbsListView.OnScrollListener {
    final Newsmscreate screen;
    public ListScrollListener(Newsmscreate screen) { this.screen = screen; }
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
        CallUtils.hideKeyboard(this.screen);
        Newsmscreate.getContentEdit(this.screen).clearFocus();
    }
}
