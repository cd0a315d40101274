/*
 * Opens a CustomSpinner's option dialog on click. The first click that finds items inflates
 * spinner_item_dailog, shows the selected value as its title and builds a RadioSpinnerDialog whose
 * choices go to SpinnerItemCheckListener. Later clicks reuse that dialog.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.mirera.androidzb.custom.CustomSpinner;
import com.mirera.androidzb.pad.R;

public class SpinnerClickListener implements View.OnClickListener {
    final CustomSpinner spinner;

    public SpinnerClickListener(CustomSpinner spinner) {
        this.spinner = spinner;
    }

    @Override
    public void onClick(View v) {
        // 视图尚未创建时，先创建弹出框
        if (CustomSpinner.getSelectedView(spinner) == null && CustomSpinner.getItems(spinner) != null) {
            LayoutInflater factory = LayoutInflater.from(CustomSpinner.getHostContext( spinner));
            CustomSpinner.setSelectedView(spinner, factory.inflate(R.layout.spinner_item_dailog, null));
            TextView textView = (TextView) CustomSpinner.getSelectedView(spinner).findViewById(
                    R.id.spinner_dialog_title_name_id);
            textView.setText(CustomSpinner.getSelectedValue(spinner));
            CustomSpinner.setPopup(spinner, new RadioSpinnerDialog(CustomSpinner.getHostContext( spinner),
                    R.style.dialogshow, new SpinnerItemCheckListener(this)));
            CustomSpinner.getPopup(spinner).showOptions(CustomSpinner.getSelectedView(spinner), CustomSpinner.getItems(spinner),
                    CustomSpinner.getPosition(spinner));
        }
        // With null items, or with the dialog already showing, a click does nothing.
        if (CustomSpinner.getPopup(spinner) != null && !CustomSpinner.getPopup(spinner).isShowing() && CustomSpinner.getItems(spinner) != null) {
            CustomSpinner.getPopup(spinner).show();
        }
    }
}
