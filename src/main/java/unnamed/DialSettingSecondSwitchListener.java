/*
 * Passes the second switch's checked state to the dial settings screen's call vibrate setting.
 * Both checking and unchecking are sent, unlike the dial type listeners.
 */
package unnamed;

import android.widget.CompoundButton;

import com.mirera.androidzb.view.DialSettingActivity;

public class DialSettingSecondSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final DialSettingActivity activity;

    public DialSettingSecondSwitchListener(DialSettingActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        activity.setCallVibrate(isChecked);
    }

}
