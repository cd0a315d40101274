/*
 * Opens the fragment's operation menu for a long-pressed list row, passing the row's view and
 * adapter position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
    final SmsFragment fragment;

    ItemLongClickListener(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public boolean onItemLongClick(AdapterView<?> adapterView, View view,
                                   int index, long id) {
        this.fragment.showOperateMenu(view, index);
        // Returning true consumes the long press, so the list does not also deliver a normal item
        // click.
        return true;
    }
}
