/*
 * Handles a long press on a message text by opening a menu on the owning adapter's activity, cast
 * to Newsmstext. It opens the resend menu for state "0" and the copy menu otherwise, and it always
 * consumes the press.
 */
package unnamed;

import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import com.mirera.androidzb.Newsmstext;
import com.mirera.androidzb.pad.R;

class MessageLongClickListener implements View.OnLongClickListener {
    private final boolean linkable;
    private final String state;
    private final ChatMessage message;
    private final int position;
    final MessageListAdapter2 owner;

    MessageLongClickListener(MessageListAdapter2 owner, boolean linkable, String state, ChatMessage message, int position) {
        this.owner = owner;
        this.linkable = linkable;
        this.state = state;
        this.message = message;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        // Link clicking is switched off before the menu opens. Only the catch below turns it back
        // on.
        if (linkable) {
            ((TextView) v).setMovementMethod(null);
        }

        // If the cast or a menu call throws, the catch restores link clicking.
        try {
            Newsmstext dh = (Newsmstext) owner.activity;
            if (state != null && "0".equals(state)) {
                dh.showResendMenu(message.getHint(), position, message.getText());
            } else {
                // Messages with the incoming layout pass "0" and all others pass "1".
                String messageType = "0";
                if (message.getLayoutId() == R.layout.sms_in_css) {
                    messageType = "0";			//接收的
                } else {
                    messageType = "1";			//发送的
                }

                dh.showCopyMenu(message.getHint(), position, message.getText(), messageType);
            }

        } catch (Exception e) {
            ((TextView) v).setMovementMethod(LinkMovementMethod.getInstance());
            e.printStackTrace();
        }

        // Returning true consumes the long click.
        return true;
    }
}
