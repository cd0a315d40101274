/*
 * Dialog base class that keeps its Context and an optional DialogCallback in protected fields, so
 * subclasses such as OkDialog and same-package listeners can read them, and that reports back
 * presses to the callback.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;

public class CallbackDialog extends Dialog {
    protected DialogCallback callback;
    protected Context context;

    public CallbackDialog(Context context) {
        super(context);
        this.context = context;
    }

    public CallbackDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    public void setCallback(DialogCallback callback) {
        this.callback = callback;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBackPressed() {
        // The callback runs first, while the dialog is still showing; super.onBackPressed then
        // cancels the dialog when it is cancelable.
        if (callback != null)
            callback.onBackPressed();
        super.onBackPressed();
    }
}
