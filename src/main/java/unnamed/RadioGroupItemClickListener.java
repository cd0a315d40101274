/*
 * Click handler placed on a checked radio button by RadioGroupCheckListener. It closes the owning
 * RadioSpinnerDialog, reached through that listener, then reports the group and position to the
 * dialog's RadioSelectListener if one is set.
 */
package unnamed;

import android.view.View;
import android.widget.RadioGroup;

class RadioGroupItemClickListener implements View.OnClickListener {
    private final int position;
    private final RadioGroup group;
    final RadioGroupCheckListener listener;

    RadioGroupItemClickListener(RadioGroupCheckListener listener, RadioGroup group, int position) {
        this.listener = listener;
        this.group = group;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        listener.dialog.dismiss();

        if (listener.dialog.listener != null) {
            listener.dialog.listener.onRadioSelected(group, position);
        }
    }
}
