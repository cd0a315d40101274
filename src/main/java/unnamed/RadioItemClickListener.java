/*
 * Click handler for the initially checked radio button: it dismisses the RadioSpinnerDialog, then
 * passes the group and stored position to the dialog's RadioSelectListener when present.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

class RadioItemClickListener implements View.OnClickListener {
    private final int position;
    private final RadioGroup group;
    final RadioSpinnerDialog dialog;

    RadioItemClickListener(RadioSpinnerDialog dialog, RadioGroup group, int position) {
        this.dialog = dialog;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        dialog.dismiss();

        if (dialog.listener != null) {
            dialog.listener.onRadioSelected(group, position);
        }
    }
}
