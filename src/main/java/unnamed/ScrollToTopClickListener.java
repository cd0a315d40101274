/*
 * Click handler that jumps the contact list back to its very first position, header rows included,
 * with setSelection(0).
 */
package unnamed;

import android.view.View;

/**
 * 滚动
 *
 */
class ScrollToTopClickListener implements View.OnClickListener {
    final ContactFragment fragment;

    ScrollToTopClickListener(ContactFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
    	fragment.contactListView.setSelection(0);
    }
}
