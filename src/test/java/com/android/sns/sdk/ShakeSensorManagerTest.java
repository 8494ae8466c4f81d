package com.android.sns.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.After;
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
	private final Sensor accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
	private final Sensor rotation = ShadowSensor.newInstance(Sensor.TYPE_ROTATION_VECTOR);
	private final int[] shakes = new int[1];

	@Before
	public void setUp() {
		Context context = RuntimeEnvironment.getApplication();
		ContextHolder.getInstance().setContext(context);
		sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
		sensors.addSensor(accel);
		sensors.addSensor(rotation);
		ShakeSensorManager.getInstance().setShakeListener(() -> shakes[0]++);
	}

	@After
	public void tearDown() {
		ShakeSensorManager.getInstance().stop();
	}

	private void send(Sensor sensor, float... values) {
		sensors.sendSensorEventToListeners(
			SensorEventBuilder.newBuilder(sensor, values).setTimestamp(1).build(), sensor);
	}

	@Test
	public void accelerationPastThresholdReportsOneShake() {
		ShakeSensorManager.getInstance().configure(2f, 0f).start();
		assertEquals(1, sensors.getListeners().size());

		send(accel, 0f, 0f, 11f);
		assertEquals(0, shakes[0]);

		send(accel, 0f, 0f, 12f);
		assertEquals(1, shakes[0]);
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void rotationPastThresholdOfBaselineReportsShake() {
		ShakeSensorManager.getInstance().configure(0f, 30f).start();
		assertEquals(1, sensors.getListeners().size());

		float s = (float) Math.sin(Math.toRadians(5));
		send(rotation, s, 0f, 0f);
		float t = (float) Math.sin(Math.toRadians(10));
		send(rotation, t, 0f, 0f);
		assertEquals(0, shakes[0]);

		float u = (float) Math.sin(Math.toRadians(30));
		send(rotation, u, 0f, 0f);
		assertEquals(1, shakes[0]);
		assertTrue(sensors.getListeners().isEmpty());
	}

	@Test
	public void restartTakesNewRotationBaseline() {
		ShakeSensorManager.getInstance().configure(2f, 30f).start();
		send(rotation, (float) Math.sin(Math.toRadians(5)), 0f, 0f);
		send(accel, 0f, 0f, 12f);
		assertEquals(1, shakes[0]);

		ShakeSensorManager.getInstance().start();
		send(rotation, (float) Math.sin(Math.toRadians(40)), 0f, 0f);
		assertEquals(1, shakes[0]);
	}

	@Test
	public void smallTurnAcrossHalfCircleIsNotAShake() {
		ShakeSensorManager.getInstance().configure(0f, 30f).start();
		float a = 0.0061705923f, b = 0.7070798f;
		// Upright device: azimuth -179 then 179, then roll 179 then -179.
		send(rotation, a, b, b, a);
		send(rotation, -a, b, b, -a);
		assertEquals(0, shakes[0]);

		ShakeSensorManager.getInstance().stop();
		ShakeSensorManager.getInstance().start();
		send(rotation, a, b, -b, a);
		send(rotation, -a, b, -b, -a);
		assertEquals(0, shakes[0]);
	}
}
