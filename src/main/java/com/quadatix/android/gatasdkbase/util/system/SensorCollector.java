/*
 * Keeps one shared collector that listens to the default magnetic, accelerometer and gyroscope
 * sensors and stores their latest readings as "x,y,z" strings in public fields. getInstance gives
 * the single object; startListening looks up the sensor service on first use and registers one
 * listener for all three sensors; stopListening removes it. The registered listener writes each
 * event's raw three values straight into the field matching the sensor type. Private helpers hold
 * a second path that turns gyroscope rates into integrated angles and removes gravity from
 * acceleration, keeping its running state in the fields declared alongside them.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class SensorCollector {

    private static SensorCollector instance = null;

    public String magneticValues;
    public String accelerometerValues;
    public String gyroscopeValues;
    public String pressureValues;
    public String lightValues;
    public String proximityValues;

    SensorManager sensorManager;
    boolean listening;
    Sensor magneticSensor;
    Sensor accelerometerSensor;
    Sensor gyroscopeSensor;
    Sensor pressureSensor;
    Sensor lightSensor;
    Sensor proximitySensor;

    SensorEventListener sensorListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent sensorEvent) {
            if (sensorEvent.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                magneticValues = sensorEvent.values[0] + "," + sensorEvent.values[1] + "," + sensorEvent.values[2];
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                accelerometerValues = sensorEvent.values[0] + "," + sensorEvent.values[1] + "," + sensorEvent.values[2];
            } else if (sensorEvent.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
                gyroscopeValues = sensorEvent.values[0] + "," + sensorEvent.values[1] + "," + sensorEvent.values[2];
            }
        }
        @Override
        public void onAccuracyChanged(Sensor sensor, int i) {
        }
    };

    private SensorCollector() {
    }

    /**
     * Double-checked locking: the unlocked check skips the lock once the object exists, and the
     * locked check stops two threads that both saw null from each creating one.
     */
    public static SensorCollector getInstance() {
        if (instance == null) {
            synchronized (SensorCollector.class) {
                if (instance == null) {
                    instance = new SensorCollector();
                }
            }
        }
        return instance;
    }

    private float filteredAngleX = 0.0f;
    private float filteredAngleY = 0.0f;
    private float angleZ = 0.0f;
    private float lastGyroTimestamp = 0;
    private float[] gyroAngles = new float[3];
    private float[] lowPassAccel = new float[3];
    private static final float NANOS_TO_SECONDS = 1.0f / 1000000000.0f;

    // Integrates angular velocity over time into rotation angles in degrees
    private void updateGyroscope(SensorEvent sensorEvent) {
        // The first event only records its timestamp, since no time span exists yet to integrate
        // over.
        if (lastGyroTimestamp != 0) {
            // Event timestamps are nanoseconds; for example a 20,000,000 ns gap gives 0.02 s, and
            // 0.1 rad/s over it adds 0.002 rad, about 0.115 degrees.
            final float timeDeltaSec = (sensorEvent.timestamp - lastGyroTimestamp) * NANOS_TO_SECONDS;
            gyroAngles[0] += sensorEvent.values[0] * timeDeltaSec;
            gyroAngles[1] += sensorEvent.values[1] * timeDeltaSec;
            gyroAngles[2] += sensorEvent.values[2] * timeDeltaSec;

            float newAngleX = (float) Math.toDegrees(gyroAngles[0]);
            float newAngleY = (float) Math.toDegrees(gyroAngles[1]);
            float newAngleZ = (float) Math.toDegrees(gyroAngles[2]);

            // X and Y change only when they move at least 0.5 degrees or still sit at exactly
            // zero, so the 0.115 degree step above is taken from zero but then held until the
            // total drifts 0.5 degrees further; Z is always updated.
            if (filteredAngleX == 0.0f || Math.abs(filteredAngleX - newAngleX) >= 0.5) {
                filteredAngleX = newAngleX;
            }
            if (filteredAngleY == 0.0f || Math.abs(filteredAngleY - newAngleY) >= 0.5) {
                filteredAngleY = newAngleY;
            }
            angleZ = newAngleZ;
        }
        lastGyroTimestamp = sensorEvent.timestamp;
        gyroscopeValues = filteredAngleX + "," + filteredAngleY + "," + angleZ;
    }

    // Removes the low-pass filtered gravity component from the acceleration
    private void updateLinearAcceleration(SensorEvent sensorEvent) {
        // Each call moves the gravity estimate 20 percent toward the new reading. Starting from
        // zero, a first z reading of 9.8 gives an estimate of 1.96 and an output of 7.84, so early
        // outputs keep most of gravity until the estimate settles.
        final float alpha = 0.8f;
        lowPassAccel[0] = alpha * lowPassAccel[0] + (1 - alpha) * sensorEvent.values[0];
        lowPassAccel[1] = alpha * lowPassAccel[1] + (1 - alpha) * sensorEvent.values[1];
        lowPassAccel[2] = alpha * lowPassAccel[2] + (1 - alpha) * sensorEvent.values[2];

        float x = sensorEvent.values[0] - lowPassAccel[0];
        float y = sensorEvent.values[1] - lowPassAccel[1];
        float z = sensorEvent.values[2] - lowPassAccel[2];

        accelerometerValues = x + "," + y + "," + z;
    }

    private void updateMagneticValues(SensorEvent sensorEvent) {
        float x = sensorEvent.values[0];
        float y = sensorEvent.values[1];
        float z = sensorEvent.values[2];
        magneticValues = x + "," + y + "," + z;
    }

    /**
     * getDefaultSensor returns null for a sensor the device lacks.
     */
    public void initSensors(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        gyroscopeSensor = sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
    }

    /**
     * Calling this again while already listening changes nothing, so the listener is not
     * registered twice.
     */
    public void startListening(Context context) {
        if (sensorManager == null) {
            initSensors(context);
        }

        if (listening) {
            return;
        }

        sensorManager.registerListener(sensorListener, magneticSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, accelerometerSensor, SensorManager.SENSOR_DELAY_GAME);
        sensorManager.registerListener(sensorListener, gyroscopeSensor, SensorManager.SENSOR_DELAY_GAME);

        listening = true;
    }

    /**
     * Unregistering the listener without a sensor removes it from all three sensors at once.
     */
    public void stopListening() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(sensorListener);
        }
        listening = false;
    }
}
