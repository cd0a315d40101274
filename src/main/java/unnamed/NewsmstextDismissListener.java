/*
 * When the dialog closes, refreshes the owning activity's list, but only if that activity is
 * exactly a Newsmstext. The class is compared with equals, so a subclass instance is skipped.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;

import com.mirera.androidzb.Newsmstext;

/**
 * 短信弹窗关闭后的监听器。
 * 
 */
class NewsmstextDismissListener implements DialogInterface.OnDismissListener {

    private final Activity activity;

    NewsmstextDismissListener(final Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(final DialogInterface dialog) {
        try {
            // Any exception from the check or from notifyAdapter is printed and otherwise ignored.
            if (this.activity.getClass().equals(Newsmstext.class)) {
                ((Newsmstext) this.activity).notifyAdapter();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
