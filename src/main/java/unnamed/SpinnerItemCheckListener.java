/*
 * Applies a choice from the spinner dialog: it looks up the BaseItem at the chosen index, binds it
 * to the CustomSpinner, then calls the spinner's listener through onItemChosen with the radio
 * group as the host view.
 */
package unnamed;

import android.widget.RadioGroup;

import com.mirera.androidzb.custom.CustomSpinner;

class SpinnerItemCheckListener implements RadioSelectListener {
    final SpinnerClickListener listener;

    SpinnerItemCheckListener(SpinnerClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onRadioSelected(RadioGroup group, int position) {

        // Positions at or beyond the item count are ignored; for example, index 4 with four items
        // does nothing.
        if (CustomSpinner.getItems(listener.spinner) != null && CustomSpinner.getItems(listener.spinner).size() > position) {
            BaseItem item = CustomSpinner.getItems(listener.spinner).get(position);
            listener.spinner.bindItem(item);

            // 点击item触发事件
            if (CustomSpinner.getListener(listener.spinner) != null) {
                CustomSpinner.getListener(listener.spinner).onItemChosen(group, item, position);
            }
        }
    }
}
