/*
 * When a list item is picked, closes the dialog and reports the picked position to an optional
 * ResultCallback, passing null as the second argument.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements AdapterView.OnItemClickListener {

    private final Dialog dialog;
    private final ResultCallback listener;

    DialogItemClickListener(final Dialog dialog, final ResultCallback listener) {
        this.dialog = dialog;
        this.listener = listener;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view,
        final int position, final long id) {
        // Cancelling comes before the callback, and a null listener simply closes the dialog.
        this.dialog.cancel();
        if (this.listener != null) {
            this.listener.onResult(position, null);
        }
    }

}
