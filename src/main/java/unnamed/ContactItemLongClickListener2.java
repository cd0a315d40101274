/*
 * Long-press handler that passes the pressed row's contact map to the fragment with the long-click
 * flag set.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import java.util.HashMap;

/**
 * 联系人列表长按
 *
 */
class ContactItemLongClickListener2 implements AdapterView.OnItemLongClickListener {
    final ContactFragment fragment;

    ContactItemLongClickListener2(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        @SuppressWarnings("unchecked")
        HashMap<String, Object> item = (HashMap<String, Object>) parent.getAdapter().getItem(position);
        // Returning false for a null item leaves the event unconsumed. Returning true after
        // handling tells the list the long press was consumed, so no ordinary click follows it.
        if (item == null)
            return false;

        fragment.onContactClicked(item, true);
        return true;
    }
}
