/*
 * On each edit of the message field, stores the trimmed text on the Newsmstext screen and swaps
 * the send button between its idle and active backgrounds. It then updates the counts. Nothing
 * runs until the send button exists.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

public class InputTextWatcher implements TextWatcher {
    final Newsmstext activity;

    public InputTextWatcher(Newsmstext activity2) {
        this.activity = activity2;
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (Newsmstext.getSendButton(this.activity) != null) {
            // The whole field is reread and trimmed instead of using s, so text made only of
            // spaces counts as empty and keeps the btn_w background.
            Newsmstext.setMessageText(this.activity, Newsmstext.getContentInput(this.activity).getText().toString().trim());
            if (Newsmstext.getMessageText(this.activity) == null || "".equals(Newsmstext.getMessageText(this.activity))) {
                Newsmstext.getSendButton(this.activity).setBackgroundResource(R.drawable.btn_w);
            } else {
                Newsmstext.getSendButton(this.activity).setBackgroundResource(R.drawable.button_jihuo_css);
            }
            Newsmstext.callUpdateCounts(this.activity);
        }
    }
}
