/*
 * Removes the last chosen recipient when the delete key is released on an empty phone input whose
 * text was also empty at key-down. The chip goes through the select callback's removeLastView, and
 * the number through removeRecipientByNumber. Returning false lets the view still handle the key
 * itself.
 */
package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.mirera.androidzb.Newsmscreate;

public class BackspaceKeyListener implements View.OnKeyListener {
    final Newsmscreate activity;

    public BackspaceKeyListener(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public boolean onKey(View v, int event, KeyEvent keyEvent) {
        String inputNumber = Newsmscreate.getPhoneInput(this.activity).getText().toString();
        // 67 is KEYCODE_DEL
        if (event == 67) {
            // Action 1 is KeyEvent.ACTION_UP. Any other action, such as a key-down, stores the
            // current text in lastInput. So a delete that just erased the last character does not
            // also remove a recipient: at key-down lastInput still held that character.
            if (keyEvent.getAction() == 1) {
                if ("".equals(inputNumber) && inputNumber.equals(this.activity.lastInput)) {
                    Newsmscreate.getSelectCallback(this.activity).removeLastView();
                    // removeLastView has already run even when no recipient number is left to
                    // remove.
                    if (this.activity.selectedRecipients != null && this.activity.selectedRecipients.size() >= 1) {
                        String recipientNumber = this.activity.selectedRecipients.get(this.activity.selectedRecipients.size() - 1).get("Number").toString();
                        this.activity.removeRecipientByNumber(recipientNumber);
                    }
                }
            } else {
                this.activity.lastInput = inputNumber;
            }
        }
        return false;
    }
}
