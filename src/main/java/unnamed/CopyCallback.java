/*
 * Result callback that copies the text given at construction to the clipboard when action 0 is
 * chosen; other actions do nothing. The clipboard is the older android.text.ClipboardManager,
 * fetched by the "clipboard" service name.
 */
package unnamed;

import android.text.ClipboardManager;

import com.mirera.androidzb.Newsmstext;

public class CopyCallback implements ResultCallback {
    final Newsmstext activity;
    private final String copyText;

    public CopyCallback(Newsmstext activity2, String copyText2) {
        this.activity = activity2;
        this.copyText = copyText2;
    }

    @Override
    public void onResult(int action, Object obj) {
        switch (action) {
            case 0:
                ((ClipboardManager) this.activity.getSystemService("clipboard")).setText(this.copyText);
                return;
            default:
                return;
        }
    }
}
