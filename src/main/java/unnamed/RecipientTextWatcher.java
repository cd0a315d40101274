/*
 * Keeps the recipient field's clear button and hint in step with its text, and always ends by
 * calling Newsmscreate.refreshState.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmscreate;

public class RecipientTextWatcher implements TextWatcher {
    final Newsmscreate activity;

    public RecipientTextWatcher(Newsmscreate activity2) {
        this.activity = activity2;
    }

    @Override
    public void afterTextChanged(Editable arg0) {
    }

    @Override
    public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
    }

    @Override
    public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
        // Blank or whitespace-only text hides the clear button (8 is GONE) and restores the prompt
        // hint. This happens only when selectedRecipients exists and is empty. With recipients
        // chosen, the button and hint stay as they were.
        if (arg0 == null || "".equals(arg0.toString().trim())) {
            if (this.activity.selectedRecipients != null && this.activity.selectedRecipients.size() <= 0) {
                if (Newsmscreate.getClearButton(this.activity) != null) {
                    Newsmscreate.getClearButton(this.activity).setVisibility(8);
                }
                if (Newsmscreate.getPhoneInput(this.activity) != null) {
                    Newsmscreate.getPhoneInput(this.activity).setHint("请输入对方手机号码");
                }
            }
        } else {
            // Any non-blank text shows the clear button (0 is VISIBLE) and empties the hint.
            if (Newsmscreate.getClearButton(this.activity) != null) {
                Newsmscreate.getClearButton(this.activity).setVisibility(0);
            }
            if (Newsmscreate.getPhoneInput(this.activity) != null) {
                Newsmscreate.getPhoneInput(this.activity).setHint("");
            }
        }
        Newsmscreate.refreshState(this.activity);
    }
}
