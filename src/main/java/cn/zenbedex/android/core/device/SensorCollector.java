/*
 * Collects a few readings from the gravity, accelerometer, magnetic field, gyroscope, light and
 * orientation sensors into static lists shared by every instance, so they can be read back as
 * strings. onSensorChanged throttles each sensor type by its own interval and keeps at most five
 * formatted samples per type. After five, a list stops growing until clearAllSamples empties it.
 */
package cn.zenbedex.android.core.device;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SensorCollector implements SensorEventListener {

	/**
	 * CopyOnWriteArrayList lets the sensor callback add entries while the getters iterate in
	 * toString, without ConcurrentModificationException.
	 */
	private static final List gravitySamples = new CopyOnWriteArrayList();
	private static final List accelSamples = new CopyOnWriteArrayList();
	private static final List magneticSamples = new CopyOnWriteArrayList();
	private static final List gyroSamples = new CopyOnWriteArrayList();
	private static final List lightSamples = new CopyOnWriteArrayList();
	private static final List orientationSamples = new CopyOnWriteArrayList();

	/**
	 * Each timestamp starts at zero, so the first event of each type passes its interval check.
	 */
	private static long lastGravityTime = 0l;
	private static long lastAccelTime = 0l;
	private static long lastMagneticTime = 0l;
	private static long lastGyroTime = 0l;
	private static long lastLightTime = 0l;
	private static long lastOrientationTime = 0l;

	/**
	 * Copies of the first accelerometer and magnetic readings, set once and not reset by
	 * clearAllSamples.
	 */
	private static float[] initialAccelValues = null;
	private static float[] initialMagneticValues = null;

	/**
	 * The getters lock the class but the adds in onSensorChanged do not, so each list's thread
	 * safety comes from CopyOnWriteArrayList itself.
	 */
	public static synchronized String getGravitySamples() {
		return gravitySamples.toString();
	}

	public static synchronized String getAccelSamples() {
		return accelSamples.toString();
	}

	public static synchronized String getMagneticSamples() {
		return magneticSamples.toString();
	}

	public static synchronized String getGyroSamples() {
		return gyroSamples.toString();
	}

	public static synchronized String getLightSamples() {
		return lightSamples.toString();
	}

	public static synchronized String getOrientationSamples() {
		return orientationSamples.toString();
	}

	/**
	 * Timestamps and initial values are left alone, so the next event of each type still respects
	 * its interval.
	 */
	public static void clearAllSamples() {
		accelSamples.clear();
		gravitySamples.clear();
		magneticSamples.clear();
		gyroSamples.clear();
		lightSamples.clear();
		orientationSamples.clear();
	}

	/**
	 * Same scheme as DeviceIdManager.decodeString but with different masks, so each class's
	 * strings must be decoded by that class's own method.
	 */
	public static String decodeString(String src, final int key) {
		try {
			int len = src.length() / 2;
			char[] cs = src.toCharArray();
			byte[] b = new byte[len];
			for (int i = 0; i < len; i++) {
				b[i] = (byte) (("").indexOf(cs[2 * i]) << 4
						| ("").indexOf(cs[2 * i + 1]));
			}
			byte k = (byte) (key ^ 0b011_0010);
			int l = b.length;
			b[0] ^= 0b110_0101;
			byte x = b[0];
			byte y;
			for (int i = 1; i < l; i++) {
				y = b[i];
				b[i] = (byte) (b[i] ^ x ^ k);
				x = y;
			}
			return new String(b, "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Time is checked before type, and the branches exclude each other. Example: an accelerometer
	 * event 30 ms after the last accepted one fails its 40 ms check, fails every later type check,
	 * and is dropped.
	 */
	public void onSensorChanged(SensorEvent event) {
		if ((System.currentTimeMillis() - lastGravityTime > 80)
				&& (event.sensor.getType() == Sensor.TYPE_GRAVITY)) {
			double gx = event.values[0];
			double gy = event.values[1];
			double gz = event.values[2];
			if (gravitySamples.size() < 5) {
				gravitySamples.add(String.format(decodeString(
						"", 19), gx, gy, gz));
			}
			// The timestamp advances even when the list already holds five entries, so throttling
			// continues after collecting stops.
			lastGravityTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - lastAccelTime > 40)
				&& (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER)) {
			float[] values = event.values;
			float al_x = values[0];
			float al_y = values[1];
			float al_z = values[2];
			if (initialAccelValues == null) {
				// Cloned because the framework may reuse the event.values array for later events.
				initialAccelValues = values.clone();
			}
			if (accelSamples.size() < 5) {
				accelSamples.add(String.format(
						decodeString("", 31), al_x,
						al_y, al_z));
			}
			lastAccelTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - lastMagneticTime > 80)
				&& (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD)) {
			float[] values = event.values;
			float mf_x = values[0];
			float mf_y = values[1];
			float mf_z = values[2];
			if (initialMagneticValues == null) {
				initialMagneticValues = values.clone();
			}
			if (magneticSamples.size() < 5) {
				magneticSamples.add(String.format(
						decodeString("", 11), mf_x,
						mf_y, mf_z));
			}
			lastMagneticTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - lastGyroTime > 80)
				&& (event.sensor.getType() == Sensor.TYPE_GYROSCOPE)) {
			float[] values = event.values;
			double gy_x = values[0];
			double gy_y = values[1];
			double gy_z = values[2];
			if (gyroSamples.size() < 5) {
				gyroSamples
						.add(String.format(decodeString(
										"",
										82), gy_x, gy_y, gy_z));
			}
			lastGyroTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - lastLightTime > 80)
				&& (event.sensor.getType() == Sensor.TYPE_LIGHT)) {
			// Only the first value is kept, cut toward zero, e.g. 123.9 becomes "123".
			int li_x = (int) event.values[0];
			if (lightSamples.size() < 5) {
				lightSamples.add(String.valueOf(li_x));
			}
			lastLightTime = System.currentTimeMillis();
		} else if ((System.currentTimeMillis() - lastOrientationTime > 50)
				&& (event.sensor.getType() == Sensor.TYPE_ORIENTATION)) {
			float[] values = event.values;
			double o_x = values[0];
			double o_y = values[1];
			double o_z = values[2];
			if (orientationSamples.size() < 5) {
				orientationSamples
						.add(String
								.format(decodeString(
												"",
												49), o_x, o_y, o_z));
			}
			lastOrientationTime = System.currentTimeMillis();
		}
	}

	/**
	 * Accuracy changes are ignored.
	 */
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}
}
