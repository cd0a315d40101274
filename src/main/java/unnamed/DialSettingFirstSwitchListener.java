/*
 * Passes the first switch's checked state to the dial settings screen's auto answer setting.
 * Unlike the dial type listeners, it reacts to both checking and unchecking.
 */
package unnamed;

import android.widget.CompoundButton;

import com.mirera.androidzb.view.DialSettingActivity;

public class DialSettingFirstSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DialSettingActivity activity;

    public DialSettingFirstSwitchListener(DialSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setAutoAnswer(isChecked);
    }


}
