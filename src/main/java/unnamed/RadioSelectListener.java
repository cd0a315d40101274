/*
 * Receives the RadioGroup and index chosen in a RadioSpinnerDialog.
 */
package unnamed;

import android.widget.RadioGroup;

public interface RadioSelectListener {

    void onRadioSelected(RadioGroup group, int position);
}
