/*
 * Forwards a tap on a list row to SmsFragment.openSmsDetail with the row's view and adapter
 * position; the row id is ignored.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemClickListener3 implements AdapterView.OnItemClickListener {
    final SmsFragment fragment;

    ItemClickListener3(SmsFragment fragment) {
        this.fragment = fragment;
    }

    public void onItemClick(AdapterView<?> adapterView, View view, int index,
                            long id) {
        this.fragment.openSmsDetail(view, index);
    }
}
