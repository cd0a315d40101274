/*
 * Validates the area code typed into a dialog's field and, when it passes, saves it through
 * CallUtils.saveDialQuhao and cancels the dialog. When it fails, a message dialog explains the
 * rule and the input dialog stays open.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;

class AreaCodeClickListener implements View.OnClickListener {
    private final EditText areaCodeField;
    private final Context context;
    private final Dialog dialog;

    AreaCodeClickListener(EditText areaCodeField2, Context context2, Dialog dialog2) {
        this.areaCodeField = areaCodeField2;
        this.context = context2;
        this.dialog = dialog2;
    }

    public void onClick(View v) {
        String code = this.areaCodeField.getText().toString().trim();
        int codeLen = code.length();
        // Length is checked before the leading 0. For example, "0755" is saved, "755" gets the
        // start-with-0 message, and "07" gets the 3-or-4-digit message.
        if (codeLen < 3 || codeLen > 4) {
            CallUtils.showMessageDialog(this.context, "请设置区号为3位或4位的数字", null);
        } else if (code.startsWith("0")) {
            // The success message is shown before the code is saved and the dialog is cancelled.
            CallUtils.showMessageDialog(this.context, "区号设置成功", null);
            CallUtils.saveDialQuhao(this.context, code);
            this.dialog.cancel();
        } else {
            CallUtils.showMessageDialog(this.context, "区号请以数字0开头", null);
        }
    }
}
