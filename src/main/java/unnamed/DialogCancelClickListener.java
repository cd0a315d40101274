/*
 * Click listener that cancels the dialog it was given and logs any exception instead of throwing
 * it. The stored Newsmscreate is never used by the click.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.mirera.androidzb.Newsmscreate;

public class DialogCancelClickListener implements View.OnClickListener {
	final Newsmscreate owner;
	private final Dialog dialog;

	public DialogCancelClickListener(Newsmscreate newsmscreate,
			Dialog dialog) {
		owner = newsmscreate;
		this.dialog = dialog;
	}

	public void onClick(View view) {
		try {
			this.dialog.cancel();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
