/*
 * List item click handler that forwards the tapped row's contact map to the fragment as a normal
 * click, with the long-click flag false.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 联系人列表点击
 *
 */
class ContactItemClickListener5 implements AdapterView.OnItemClickListener {
    final ContactFragment fragment;

    ContactItemClickListener5(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        // A null item from the adapter means there is no contact to open, so the click is dropped.
        if (item == null)
            return;

        fragment.onContactClicked(item, false);
    }
}
