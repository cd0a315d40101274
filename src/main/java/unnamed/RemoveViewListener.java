/*
 * Removes one chosen entry from a ContactSelect: the given view leaves the layout, the item leaves
 * the item-view list, and the listener, if set, receives code 0 with the entry's phone.
 */
package unnamed;

import android.view.View;

import com.valnerio.control.ContactSelect;

public class RemoveViewListener implements View.OnClickListener {

	final ContactSelect select;

	public RemoveViewListener(ContactSelect select, View view, View item,
			String phone) {
		this.select = select;
		v = view;
		v2 = item;
		phone2 = phone;
	}

	private final View v;
	private final View v2;
	private final String phone2;

	@Override
	public void onClick(View arg0) {
		select.removeView(v);
		ContactSelect.getItemViews(select).remove(v2);
		if (select.listener != null) {
			select.listener.onResult(0, phone2);
		}
	}
}
