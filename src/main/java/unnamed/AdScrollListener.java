package unnamed;

import android.widget.AbsListView;

import com.mirera.androidzb.AlcAdCenter;

public class AdScrollListener implements AbsListView.OnScrollListener {
	final AlcAdCenter center;

	public AdScrollListener(AlcAdCenter center) {
		this.center = center;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		CallUtils.hideKeyboard(center);
	}
}
