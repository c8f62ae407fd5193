/*
 * A full-screen compass that draws a CompassView and feeds it the device heading. Listeners for
 * the magnetic field and accelerometer are registered in onResume and removed in onPause, so
 * readings arrive only while the screen is in front. Each event stores its sensor's values, and
 * once both kinds have arrived a rotation matrix and the orientation angles derived from it give
 * the azimuth passed to setDirection.
 */
package org.zalbetro.phongthuy;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

public class Compass extends Activity implements SensorEventListener{

	private SensorManager sensorManager;
	private CompassView compassView;
	private Sensor magneticSensor;
	private Sensor accelerometerSensor;
	/**
	 * Both stay null until the first event of their type, which holds back the heading
	 * computation.
	 */
	float[] accelerometerValues;
	float[] magneticValues;
	
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
		                     WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Window features must be requested before setContentView, which is why this comes ahead
        // of the view setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);          
		
		compassView = new CompassView(this);
        setContentView(compassView);
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		
		Analytics.logViewItem("Compass");
	}

	@Override
	public void onPause() {
		super.onPause();
		sensorManager.unregisterListener(this);
	}	
	
	@Override
	public void onResume() {
		super.onResume();
		sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorManager.registerListener(this, accelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}	
	
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			accelerometerValues = event.values;
		}
		if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
			magneticValues = event.values;
		}
		if (accelerometerValues != null && magneticValues != null) {
			float[] R = new float[9];
			float[] values = new float[3];
			// getRotationMatrix returns false when the two readings cannot give a matrix, such as
			// in free fall; the view then keeps its last direction. The second matrix receives
			// inclination data that is not read.
			if (SensorManager.getRotationMatrix(R, new float[9], accelerometerValues, magneticValues)) {
				SensorManager.getOrientation(R, values);
				// values[0] is the azimuth, the rotation around the vertical axis, in radians.
				compassView.setDirection(values[0]);
			}
		}

	}

}
