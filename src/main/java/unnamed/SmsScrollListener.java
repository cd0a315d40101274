/*
 * Each time the composer's list changes scroll state, the SMS content field loses focus and the
 * soft keyboard is hidden; scroll position updates are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.mirera.androidzb.Newsmstext;

// （匿名类）发短信界面列表滚动监听器
public class SmsScrollListener implements AbsListView.OnScrollListener{
	final Newsmstext owner;
	public SmsScrollListener(Newsmstext newsmstext) {
		owner = newsmstext;
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		//短信编辑框失去焦点，隐藏软键盘
		Newsmstext.getContentInput(owner).clearFocus();
		CallUtils.hideKeyboard(owner);
	}
}
