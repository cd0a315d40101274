/*
 * Reacts to a changed radio selection by closing the dialog and giving the newly checked button a
 * RadioGroupItemClickListener for that index.
 */
package unnamed;

import android.widget.RadioGroup;

class RadioGroupCheckListener implements RadioGroup.OnCheckedChangeListener {
    final RadioSpinnerDialog dialog;

    RadioGroupCheckListener(RadioSpinnerDialog dialog) {
        this.dialog = dialog;

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        dialog.dismiss();

        // getChildAt(checkedId) works because showOptions gives each button its index as id.
        group.getChildAt(checkedId).setOnClickListener(new RadioGroupItemClickListener(this, group, checkedId));
    }
}
