/*
 * ProgressDialog subclass that adds only two constructors, with and without a theme, and no
 * behaviour of its own.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

public class LoadingDialog extends ProgressDialog {

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }

    public LoadingDialog(Context context) {
        super(context);
    }
}
