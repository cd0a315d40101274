/*
 * Maps a two-button radio group to CallUtils.vibrationIndex: the first button sets 0, the second
 * sets 1, and any other id leaves the value unchanged. SaveSettingsClickListener later stores this
 * index as the isAutoAnswer preference string.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class ModeCheckedListener implements RadioGroup.OnCheckedChangeListener {

    private final RadioButton firstButton;
    private final RadioButton secondButton;

    ModeCheckedListener(final RadioButton firstButton, final RadioButton secondButton) {
        this.firstButton = firstButton;
        this.secondButton = secondButton;
    }

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        if (checkedId == this.firstButton.getId()) {
            CallUtils.vibrationIndex = 0;
        } else if (checkedId == this.secondButton.getId()) {
            CallUtils.vibrationIndex = 1;
        }

    }
}
