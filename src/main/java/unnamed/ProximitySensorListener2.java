/*
 * Blanks the call screen when the proximity sensor reports a near reading, and restores it
 * otherwise. It shows or hides the black overlay, sets or clears the fullscreen window flag, and
 * changes the window brightness through the activity.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.view.View;

import com.mirera.androidzb.CallingNewUI;

public class ProximitySensorListener2 implements SensorEventListener {
	final CallingNewUI activity;

	public ProximitySensorListener2(CallingNewUI activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Type 8 is Sensor.TYPE_PROXIMITY. Readings of 0 or 3 are treated as near.
		if (event.sensor.getType() != 8)
			return;

		if (event.values[0] == 0.0F || event.values[0] == 3.0F) {
			if (this.activity.blackLayout != null) {
				this.activity.blackLayout.setVisibility(View.VISIBLE);
			}
			// 黑屏
			this.activity.getWindow().setFlags(1024, 1024);
			CallingNewUI.setWindowBrightness(1,this.activity);
		} else {
			if (this.activity.blackLayout != null) {
				this.activity.blackLayout.setVisibility(View.GONE);
			}
			// 亮屏
			this.activity.getWindow().setFlags(-1025, 1024);
			CallingNewUI.setWindowBrightness(-255,this.activity);
		}
	}
}
