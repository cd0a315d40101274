/*
 * Selects dial style 3 when its button becomes checked. The shared CallUtils.callTypeIndex is set
 * before the screen applies the style.
 */
package unnamed;

import android.widget.CompoundButton;

import com.mirera.androidzb.view.DialTypeActivity;

public class DialType3Listener implements CompoundButton.OnCheckedChangeListener {
    final DialTypeActivity activity;

    public DialType3Listener(DialTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Unchecking is ignored because the sibling listener that was just checked has already
        // stored its own index.
        if (isChecked) {
            CallUtils.callTypeIndex = 3;
            activity.setDialStyle(CallUtils.callTypeIndex);
        }
    }



}
