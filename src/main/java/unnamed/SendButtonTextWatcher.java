/*
 * Keeps the send button's look in step with the message field. On every text change it stores the
 * trimmed content as the screen's message and gives the button the active background when that
 * message is non-empty, the plain one otherwise. It then refreshes the screen state.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import com.mirera.androidzb.Newsmscreate;
import com.mirera.androidzb.pad.R;

public class SendButtonTextWatcher implements TextWatcher {
    final Newsmscreate screen;
    public SendButtonTextWatcher(Newsmscreate screen) { this.screen = screen; }
    public void afterTextChanged(Editable s) {
    }
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }
    /**
     * Nothing happens when the screen has no send button. Whitespace-only text counts as empty
     * because of the trim.
     */
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (Newsmscreate.getSendButton(this.screen) != null) {


            Newsmscreate.setMessage(this.screen, Newsmscreate.getContentEdit(this.screen).getText().toString().trim());

            if (Newsmscreate.getSendButton(this.screen) != null) {

                if (Newsmscreate.getMessage(this.screen) != null && !"".equals(Newsmscreate.getMessage(this.screen))) {
                    Newsmscreate.getSendButton(this.screen).setBackgroundResource(R.drawable.button_jihuo_css);

                } else {
                    Newsmscreate.getSendButton(this.screen).setBackgroundResource(R.drawable.btn_w);
                }
            }


            Newsmscreate.refreshState(this.screen);

        }
    }
}
