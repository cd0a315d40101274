/*
 * Maps the checked button of a four-button radio group onto the shared static
 * CallUtils.callTypeIndex. The values do not follow button order: the first button sets 1, the
 * second 2, the third 0 and the fourth 3.
 */
package unnamed;

import android.widget.RadioButton;
import android.widget.RadioGroup;

class RadioGroupListener implements RadioGroup.OnCheckedChangeListener {
    private final RadioButton firstButton;
    private final RadioButton fourthButton;
    private final RadioButton secondButton;
    private final RadioButton thirdButton;

    RadioGroupListener(RadioButton firstButton2, RadioButton secondButton2, RadioButton thirdButton2, RadioButton fourthButton2) {
        this.firstButton = firstButton2;
        this.secondButton = secondButton2;
        this.thirdButton = thirdButton2;
        this.fourthButton = fourthButton2;
    }

    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Ids are compared by value. A checked id that matches none of the four buttons leaves
        // callTypeIndex unchanged.
        if (checkedId == this.firstButton.getId()) {
            CallUtils.callTypeIndex = 1;
        } else if (checkedId == this.secondButton.getId()) {
            CallUtils.callTypeIndex = 2;
        } else if (checkedId == this.thirdButton.getId()) {
            CallUtils.callTypeIndex = 0;
        } else if (checkedId == this.fourthButton.getId()) {
            CallUtils.callTypeIndex = 3;
        }
    }
}
