package unnamed;

import android.content.Context;
import android.view.View;

/**
 * The notice the splash screen shows while the app is handing over to its other package: closing
 * it, by its button or by back, opens that package.
 */
public class NoticeDialog extends OkDialog {

    public NoticeDialog(Context context) {
        super(context);
        centerText.setText("程序已更新，请打开新版本");
        okButton.setText("关闭");
    }

    public void setOnBackListener(DialogCallback callback) {
        setCallback(callback);
    }

    public void setOnCloseClickListener(View.OnClickListener listener) {
        okButton.setOnClickListener(listener);
    }
}
