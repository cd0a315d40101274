/*
 * Cancels the dialog it was built with whenever the bound view is clicked. The ContactInviteUI
 * screen is only stored.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;

import com.mirera.androidzb.ContactInviteUI;

/** 取消按钮监听，关闭对话框 */
public class DialogCancelListener implements View.OnClickListener  {
    final ContactInviteUI ui;

    private final Dialog dialog;

    public DialogCancelListener(ContactInviteUI ui,Dialog dialog) {
        this.ui=ui;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.cancel();
    }
}
