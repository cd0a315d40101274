/*
 * Sets CallUtils.callVibration to true only when radio_vibration_2 is checked. Any other id,
 * including -1 from a cleared group, sets it to false. SaveSettingsClickListener later saves this
 * flag.
 */
package unnamed;

import android.widget.RadioGroup;

import com.mirera.androidzb.pad.R;

class VibrationCheckedListener implements RadioGroup.OnCheckedChangeListener {

    @Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
        switch (checkedId) {
            case R.id.radio_vibration_2:
                CallUtils.callVibration = true;
                break;
            default:
                CallUtils.callVibration = false;
        }
    }
}
