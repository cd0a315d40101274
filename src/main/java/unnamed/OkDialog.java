/*
 * Single-button message dialog built from the showdialog_ok layout, with optional title, button
 * label and message text and an optional DialogCallback. Every constructor ends in initView, which
 * fills the views and attaches OkButtonListener so that an OK tap calls onOk. The back key reaches
 * the callback through CallbackDialog. Constructors that take no theme use R.style.dialogshow.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.mirera.androidzb.pad.R;

public class OkDialog extends CallbackDialog {
    protected Button okButton;

    protected TextView centerText, titleText;


    public OkDialog(Context context) {

        super(context, R.style.dialogshow);
        this.context = context;
        initView(null, null, null);
    }

    public OkDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
        initView(null, null, null);
    }

    public OkDialog(Context context, int theme, String title,  String okText,
                    String centerTxt, DialogCallback callback) {
        super(context, theme);
        this.context = context;
        this.callback = callback;
        initView(title, okText, centerTxt);
    }

    public OkDialog(Context context, String title, String okButtonText, String centerContent, DialogCallback callback) {
        super(context, R.style.dialogshow);
        this.context = context;
        this.callback = callback;
        initView(title, okButtonText, centerContent);

    }

    public OkDialog(Context context, String okButtonText, String centerContent, DialogCallback callback) {

        super(context, R.style.dialogshow);
        this.context = context;
        this.callback = callback;
        initView(null, okButtonText, centerContent);
    }

    public OkDialog(Context context,  String centerContent, DialogCallback callback) {

        super(context, R.style.dialogshow);
        this.context = context;
        this.callback = callback;
        initView(null, null, centerContent);
    }

    /**
     * requestWindowFeature is only allowed before content is set, so setContentView comes last. A
     * null or empty title or button text keeps the layout's own text, but the message is applied
     * whenever it is non-null, so an empty string clears it.
     */
    protected void initView(String title, String okButtonText, String centerContent) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Touches outside the window do not dismiss it.
        setCanceledOnTouchOutside(false);
        View layout = LayoutInflater.from(context).inflate(R.layout.showdialog_ok, null,
                false);
        okButton = (Button) layout.findViewById(R.id.button_ok);

        centerText = (TextView) layout.findViewById(R.id.center_text);

        titleText = (TextView) layout.findViewById(R.id.texttitle);

        if (title != null && !"".equals(title))
            titleText.setText(title);
        if (centerContent != null)
            centerText.setText(centerContent);
        if (okButtonText != null && !"".equals(okButtonText))
            okButton.setText(okButtonText);

        okButton.setOnClickListener(new OkButtonListener(this));
        setContentView(layout);
    }


}
