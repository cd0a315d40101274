/*
 * Proximity listener for BlankActivity. Every reading whose first value is non-zero opens
 * CallingNewUI, while zero readings and accuracy changes do nothing.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import com.mirera.androidzb.BlankActivity;
import com.mirera.androidzb.CallingNewUI;

public class ProximitySensorListener implements SensorEventListener {
    final BlankActivity blankActivity;
    public ProximitySensorListener(BlankActivity activity) {
        this.blankActivity = activity;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // The check runs on every event, so a series of non-zero readings starts CallingNewUI once
        // for each reading.
        if (event.values[0] != 0.0) {
			// 传感器值非 0 时打开通话界面
            CallUtils.startActivity(this.blankActivity, CallingNewUI.class);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
        // 什么都不做
    }
}
