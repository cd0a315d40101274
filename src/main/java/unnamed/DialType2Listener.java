/*
 * Selects dial style 2 when its button becomes checked. It records the index in the shared
 * CallUtils.callTypeIndex and then applies it to the screen.
 */
package unnamed;

import android.widget.CompoundButton;

import com.mirera.androidzb.view.DialTypeActivity;

public class DialType2Listener implements CompoundButton.OnCheckedChangeListener {
    final DialTypeActivity activity;

    public DialType2Listener(DialTypeActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only the checked event acts, so deselecting this button leaves the newly chosen index in
        // place.
        if (isChecked) {
            CallUtils.callTypeIndex = 2;
            activity.setDialStyle(CallUtils.callTypeIndex);
        }
    }

}
