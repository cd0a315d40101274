/*
 * Click handler for one row of a QqListAdapter. It reads that row's "ItemMobile" value and passes
 * it, with code 1, to the adapter's callListener, and does nothing when there is no listener, no
 * items, or an empty row map.
 */
package unnamed;

import android.view.View;

import java.util.Map;

class ItemClickListener implements View.OnClickListener {
	private final int position;
	final QqListAdapter owner;

	ItemClickListener(QqListAdapter adapter, int i) {
		owner = adapter;
		position = i;
	}

	@Override
	public void onClick(View v) {
		if (owner.callListener != null && owner.items != null
				&& owner.items.size() > 0) {
			Map mp = owner.items.get(position);
			if (mp != null && !mp.isEmpty()) {
				String dstPhoneNumber = (String) mp.get("ItemMobile");
				owner.callListener.onItemSelected(1, dstPhoneNumber);

			}
		}
	}
}
