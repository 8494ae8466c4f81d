/*
 * Watches the accelerometer and rotation-vector sensors and calls one ShakeListener when motion
 * passes a threshold, then unregisters the sensors. configure must run before start: it fetches
 * the SensorManager from ContextHolder's context and stores both thresholds, and start registers
 * only the sensors whose threshold is non-zero. The listeners share the thresholds and the
 * lastAngles baseline through the singleton. A detected shake or stop() unregisters every listener
 * and clears the baseline, so each start() arms a fresh detection.
 */
package com.android.sns.sdk;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.Log;

import java.text.DecimalFormat;

public class ShakeSensorManager {

	/**
	 * Four decimal places, used only for the debug log of orientation angles.
	 */
	private String formatNumber(double digit) {
		DecimalFormat format = new DecimalFormat("0.0000");
		return format.format(digit);
	}

	private final String TAG = "ShakeSensor";

	/**
	 * Set by configure; while it is null the register methods do nothing, so start() before
	 * configure registers nothing.
	 */
	private SensorManager sensorManager;
	private Sensor accelerometerSensor, gyroscopeSensor, rotationSensor;

	private ShakeListener shakeListener;

	/**
	 * Acceleration threshold in m/s² away from gravity; rotation threshold in degrees. Zero
	 * disables the matching sensor in start().
	 */
	private float accelThreshold;
	private float rotationThreshold;

	/**
	 * Azimuth, pitch and roll in degrees from the first rotation event after registration; null
	 * means no baseline yet.
	 */
	private double[] lastAngles = null;

	public static ShakeSensorManager getInstance() {
		return Holder.getInstance();
	}

	public static class Holder {
		private static volatile ShakeSensorManager singleton =
				new ShakeSensorManager();

		private Holder() {
		}

		public static ShakeSensorManager getInstance() {
			return singleton;
		}
	}

	private ShakeSensorManager() {
	}

	/**
	 * The listeners read the thresholds on every event, so new values apply at once to any
	 * registered listener, while which sensors get registered is decided by start().
	 */
	public ShakeSensorManager configure(
			float accelThreshold, float rotationThreshold) {

		initSensors(
				ContextHolder.getInstance().getContext(),
				accelThreshold,
				rotationThreshold);

		return this;
	}

	public void setShakeListener(ShakeListener shakeListener) {
		this.shakeListener = shakeListener;
	}


	public void start() {
		if (accelThreshold != 0) {
			registerAccelerometer();
		}

		if (rotationThreshold != 0) {
			registerRotation();
		}
	}

	public void stop() {
		unregisterListeners();
	}

	private void initSensors(Context context,
	                         float accelThreshold, float rotationThreshold) {

		// getDefaultSensor returns null on a device without that sensor type.
		sensorManager = (SensorManager) context.getSystemService(
				Context.SENSOR_SERVICE);

		accelerometerSensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_ACCELEROMETER);

		gyroscopeSensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_GYROSCOPE);

		rotationSensor = sensorManager.getDefaultSensor(
				Sensor.TYPE_ROTATION_VECTOR);

		this.accelThreshold = accelThreshold;
		this.rotationThreshold = rotationThreshold;
	}

	private void notifyShake() {
		if (shakeListener != null) {
			shakeListener.onShake();
		}
	}


	private void registerAccelerometer() {
		if (sensorManager != null) {
			sensorManager.registerListener(accelListener, accelerometerSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Unregisters all three listeners, including ones that were never registered. SensorManager
	 * ignores a listener it does not hold. The rotation baseline goes too, so the next start()
	 * records a new one.
	 */
	private void unregisterListeners() {
		if (sensorManager != null) {
			sensorManager.unregisterListener(accelListener);
			sensorManager.unregisterListener(gyroListener);
			sensorManager.unregisterListener(rotationListener);
		}
		lastAngles = null;
	}

	private void registerRotation() {
		if (sensorManager != null) {
			sensorManager.registerListener(rotationListener, rotationSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	@SuppressWarnings("unused")
	private void registerGyroscope() {
		if (sensorManager != null) {
			sensorManager.registerListener(gyroListener, gyroscopeSensor,
					SensorManager.SENSOR_DELAY_NORMAL);
		}
	}

	/**
	 * Compares the length of the acceleration vector with standard gravity, so it reacts to a
	 * sudden push or drop rather than to how the phone is tilted. Readings (0, 0, 12.81) give
	 * 12.81, which is 3.0 away from 9.81 and triggers with a threshold of 2.5.
	 */
	private SensorEventListener accelListener = new SensorEventListener() {

		public double gravity = 9.81;

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			float x = sensorEvent.values[0];
			float y = sensorEvent.values[1];
			float z = sensorEvent.values[2];

			double gForce = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2) +
					Math.pow(z, 2));

			// The listener is notified first, then every sensor is unregistered so later readings
			// do not fire again.
			if (Math.abs(gForce - gravity) > accelThreshold) {
				notifyShake();
				unregisterListeners();
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {
		}
	};

	/**
	 * Turns the rotation vector into azimuth, pitch and roll after remapping the axes with AXIS_X
	 * and AXIS_Z, the usual setup for a device held upright.
	 */
	private SensorEventListener rotationListener = new SensorEventListener() {

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			float[] rotationMatrix = new float[16];
			SensorManager.getRotationMatrixFromVector(rotationMatrix,
					sensorEvent.values);
			float[] remappedR = new float[16];
			SensorManager.remapCoordinateSystem(rotationMatrix,
					SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedR);
			float[] orientation = new float[3];
			SensorManager.getOrientation(remappedR, orientation);
			double azimuth = Math.toDegrees(orientation[0]);
			double pitch = Math.toDegrees(orientation[1]);
			double roll = Math.toDegrees(orientation[2]);

			// Logged at debug level for every event.
			Log.d(TAG, formatNumber(azimuth) + " " +
					formatNumber(pitch) + " " +
					formatNumber(roll));

			// The first event after start() only records a baseline. Later events compare
			// against this baseline, not against the previous event, so slow drift adds up until
			// it crosses the threshold. A trigger or stop() clears it.
			if (lastAngles == null) {
				lastAngles = new double[3];
				lastAngles[0] = azimuth;
				lastAngles[1] = pitch;
				lastAngles[2] = roll;
			} else {
				boolean sense = false;
				double diff;
				// Angles are in degrees. Azimuth and roll wrap at ±180, so a small turn across
				// that edge is measured the short way round.
				diff = Math.abs(azimuth - lastAngles[0]);
				// With a baseline of 170 and a reading of -175 the raw difference is 345, and
				// min(345, 15) gives 15.
				diff = Math.min(diff, 360 - diff);
				sense = sense || (diff > rotationThreshold);
				// Pitch from getOrientation stays within -90 to 90, so it has no wrap to handle.
				diff = Math.abs(pitch - lastAngles[1]);
				sense = sense || (diff > rotationThreshold);
				diff = Math.abs(roll - lastAngles[2]);
				diff = Math.min(diff, 360 - diff);
				sense = sense || (diff > rotationThreshold);

				// Any one of the three angles past the threshold is enough to trigger.
				if (sense) {
					notifyShake();
					unregisterListeners();
				}
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {
		}
	};

	/**
	 * Integrates the rate from values[1], the device's y axis, in rad/s over a fixed 0.2 s step,
	 * the nominal interval of SENSOR_DELAY_NORMAL, instead of using event timestamps.
	 */
	private SensorEventListener gyroListener = new SensorEventListener() {

		private float angle = 0f;

		@Override
		public void onSensorChanged(SensorEvent sensorEvent) {
			double dt = 0.2;

			float omegaZ = sensorEvent.values[1];

			angle += Math.toDegrees(omegaZ * dt);
			// Crossing the threshold unregisters everything and resets angle but calls no
			// listener. stop() does not reset angle, so a later run would resume from the stored
			// value.
			if (Math.abs(angle) > rotationThreshold) {
				unregisterListeners();
				angle = 0f;
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int i) {
		}
	};

	/**
	 * Fired when either registered sensor crosses its threshold; all listeners are then
	 * unregistered until the next start().
	 */
	public interface ShakeListener {
		void onShake();
	}
}
