package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class ShakeSensorManagerTest {

	private ShadowSensorManager sensors;
	private final int[] shakes = new int[1];

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		ContextHolder.getInstance().setContext(context);
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		sensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR));
		ShakeSensorManager.getInstance().setShakeListener(() -> shakes[0]++);
	}

	private void send(int type, float... values) {
		Sensor sensor = ShadowSensor.newInstance(type);
		sensors.sendSensorEventToListeners(
			SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build());
	}

	@Test
	public void accelerationPastThresholdReportsOneShake() {
		ShakeSensorManager.getInstance().configure(2f, 0f).start();
		assertEquals(1, sensors.getListeners().size());

		send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 11f);
		assertEquals(0, shakes[0]);

		send(Sensor.TYPE_ACCELEROMETER, 0f, 0f, 12f);
		assertEquals(1, shakes[0]);
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void rotationPastThresholdOfBaselineReportsShake() {
		ShakeSensorManager.getInstance().configure(0f, 30f).start();
		assertEquals(1, sensors.getListeners().size());

		float s = (float) Math.sin(Math.toRadians(5));
		send(Sensor.TYPE_ROTATION_VECTOR, s, 0f, 0f);
		float t = (float) Math.sin(Math.toRadians(10));
		send(Sensor.TYPE_ROTATION_VECTOR, t, 0f, 0f);
		assertEquals(0, shakes[0]);

		float u = (float) Math.sin(Math.toRadians(30));
		send(Sensor.TYPE_ROTATION_VECTOR, u, 0f, 0f);
		assertEquals(1, shakes[0]);
		assertTrue(sensors.getListeners().isEmpty());
	}
}
