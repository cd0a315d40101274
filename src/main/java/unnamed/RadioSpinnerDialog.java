/*
 * Dialog that shows BaseItem entries as radio buttons and reports the chosen index to a
 * RadioSelectListener. showOptions builds a RadioGroup inside a view inflated by the caller and
 * makes that view the content. RadioItemClickListener, or RadioGroupCheckListener together with
 * RadioGroupItemClickListener, then dismisses the dialog and reports the choice. Every constructor
 * casts the Context to Activity, so the context must be an Activity.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mirera.androidzb.pad.R;

import java.util.List;

public class RadioSpinnerDialog extends Dialog {
    public BaseAdapter adapter;

    /**
     * Package-visible so the click listeners can reach it; when null, a choice only dismisses the
     * dialog.
     */
    RadioSelectListener listener;

    private LinearLayout bodyLayout;

    public RadioSpinnerDialog(Context context) {
        super(context);
        setOwnerActivity((Activity) context);

    }

    public RadioSpinnerDialog(Context context, int theme) {
        super(context, theme);
        setOwnerActivity((Activity) context);
    }

    public RadioSpinnerDialog(Context context, int theme, RadioSelectListener listener) {
        super(context, theme);
        setOwnerActivity((Activity) context);
        this.listener = listener;

    }

    public RadioSpinnerDialog(Context context, int theme, BaseAdapter adapter, RadioSelectListener listener) {
        super(context, theme);
        setOwnerActivity((Activity) context);

        this.adapter = adapter;
        this.listener = listener;

    }

    @Override
    public void dismiss() {


        super.dismiss();
    }

    /**
     * Each call adds another RadioGroup to the body layout, and clearView removes them. A postion
     * outside 0..size-1 leaves no button checked.
     */
    public void showOptions(View view, List<BaseItem> items, int postion) {

        RadioGroup itemGroup = new RadioGroup(getContext());
        itemGroup.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        // Display width in pixels, used as each button's width.
        int width = getWindow().getWindowManager().getDefaultDisplay().getWidth();

        // 添加Radio Item
        for (int i = 0; i < items.size(); i++) {
            BaseItem item = items.get(i);

            RadioButton btn = new RadioButton(getContext());

            // Ids equal list indices; RadioGroupCheckListener relies on this to use the checked id
            // as a child index.
            btn.setId(i);
            btn.setLayoutParams(new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));

            String hint = item.hint;
            if (hint == null || "".equals(hint)) {
                hint = "#000000";
            }
            String textColor = item.textColor;
            if (textColor == null || "".equals(textColor)) {
                textColor = "#EEAD0E";

            }

            // Writes back into the caller's item, so later calls also see the empty suffix.
            if (item.nameSuffix == null)
                item.nameSuffix = "";

            // Example: name "Red" with suffix "(2)" and no colours shows "Red" in #000000 and
            // "(2)" in #EEAD0E.
            btn.setText(Html.fromHtml("<font color='" + hint + "'>" + item.name
                    + "</font>" + "<font color='" + textColor + "'>"
                    + item.nameSuffix + "</font>"));

            if (i == postion) {
                btn.setChecked(true);

                // Tapping an already-checked button fires no check change, so this listener is
                // what lets reselecting the current item close the dialog and report it.
                btn.setOnClickListener(new RadioItemClickListener(this, itemGroup, postion));
            }

            itemGroup.addView(btn);
        }


        bodyLayout = (LinearLayout) view
                .findViewById(R.id.spinner_item_dialog_body_id);
        bodyLayout.addView(itemGroup);

        // Attached after the initial setChecked, so building the list does not dismiss the dialog.
        itemGroup.setOnCheckedChangeListener(new RadioGroupCheckListener(this));

        setContentView(view);
    }

    public void showOptions(View view, List<BaseItem> items) {
        showOptions(view, items, 0);
    }

    public void clearView() {
        if (bodyLayout != null) {
            bodyLayout.removeAllViews();
        }
    }

    /**
     * 移除指定的视图
     */
    public void removeView(View view) {
        if (bodyLayout != null) {
            // indexOfChild returns -1 when the view is not in the body, and then nothing is
            // removed.
            int index = bodyLayout.indexOfChild(view);
            if (index > -1)
                bodyLayout.removeViewAt(index);
        }

    }
}
