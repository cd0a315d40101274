/*
 * Handles clicks for a MoreItemRow by making its row layout non-focusable and then passing the
 * view to the row's listener, if any.
 */
package unnamed;

import android.view.View;

import com.mirera.androidzb.custom.MoreItemRow;

public class MoreItemRowTapListener implements View.OnClickListener {
    final MoreItemRow item;

    public MoreItemRowTapListener(MoreItemRow item) {
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        MoreItemRow.getRowLayout(item).setFocusable(false);
        if (MoreItemRow.getListener(item) != null) {
            MoreItemRow.getListener(item).onClick(v);
        }
    }
}
