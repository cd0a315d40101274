/*
 * Click handler that cancels the dialog given at construction; the stored activity is never used
 * by the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.mirera.androidzb.Newsmstext;

public class DismissDialogClickListener implements View.OnClickListener {
    final Newsmstext activity;
    private final Dialog dialog;

    public DismissDialogClickListener(Newsmstext activity2, Dialog dialog2) {
        this.activity = activity2;
        this.dialog = dialog2;
    }

    @Override
    public void onClick(View v) {
        this.dialog.cancel();
    }
}
