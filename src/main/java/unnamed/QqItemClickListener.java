/*
 * Handles a click on one row of QqListAdapter by passing that row's "ItemMobile" value to the
 * adapter's listener.
 */
package unnamed;

import android.view.View;

import java.util.Map;

/**
 * QQ item点击监听
 * 
 * 
 */
class QqItemClickListener implements View.OnClickListener {
	private final int position;
	final QqListAdapter mAdapter;

	QqItemClickListener(QqListAdapter adapter, int position) {
		this.mAdapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		// Items are read at click time, so the stored position indexes whatever list the adapter
		// holds then; nothing happens without a listener or without rows.
		if (mAdapter.callListener != null && mAdapter.items != null
				&& mAdapter.items.size() > 0) {
			Map<String, String> row = mAdapter.items.get(position);

			if (row != null && !row.isEmpty()) {
				mAdapter.callListener.onItemSelected(0,
						row.get("ItemMobile"));
			}
		}

	}
}
