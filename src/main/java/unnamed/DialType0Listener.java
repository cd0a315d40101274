/*
 * Selects dial style 0 when its button becomes checked. It stores the index in the shared
 * CallUtils.callTypeIndex before applying it to the screen.
 */
package unnamed;

import android.widget.CompoundButton;

import com.mirera.androidzb.view.DialTypeActivity;

public class DialType0Listener implements CompoundButton.OnCheckedChangeListener {
    final DialTypeActivity activity;

    public DialType0Listener(DialTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking, which happens when a sibling button is picked, is ignored so only the new
        // choice applies.
        if (isChecked) {
            CallUtils.callTypeIndex = 0;
            activity.setDialStyle(CallUtils.callTypeIndex);
        }
    }

}
