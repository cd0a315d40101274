package com.mirera.androidzb;

import android.app.Activity;
import android.graphics.Color;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.ProximitySensorListener;

/**
 * A black screen shown during a call while the proximity sensor is covered. When the sensor
 * clears, ProximitySensorListener brings CallingNewUI back (clearing this screen).
 */
public class BlankActivity extends Activity {

	private SensorManager sensorManager;
	private Sensor proximitySensor;
	private final ProximitySensorListener proximityListener = new ProximitySensorListener(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		View black = new View(this);
		black.setBackgroundColor(Color.BLACK);
		setContentView(black);
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (proximitySensor != null) {
			sensorManager.registerListener(proximityListener, proximitySensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		sensorManager.unregisterListener(proximityListener);
	}
}
