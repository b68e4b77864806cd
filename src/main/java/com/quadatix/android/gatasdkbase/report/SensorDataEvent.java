package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.gatasdkbase.util.system.SensorCollector;

/**
 * Sensor event (type 31): a short series of the collector's readings, joined by ';' in the
 * plural sensor fields.
 */
public class SensorDataEvent extends EventBase {

    private static final int SAMPLES = 5;
    private static final long SAMPLE_INTERVAL_MS = 200;

    public void startSensorCollection(final Context context) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder magnetic = new StringBuilder();
                StringBuilder accel = new StringBuilder();
                StringBuilder gyro = new StringBuilder();
                SensorCollector sensors = SensorCollector.getInstance();
                for (int i = 0; i < SAMPLES; i++) {
                    String sep = i == 0 ? "" : ";";
                    magnetic.append(sep).append(sensors.magneticValues);
                    accel.append(sep).append(sensors.accelerometerValues);
                    gyro.append(sep).append(sensors.gyroscopeValues);
                    try {
                        Thread.sleep(SAMPLE_INTERVAL_MS);
                    } catch (InterruptedException e) {
                        Logger.log(e);
                    }
                }
                GATAEventBean bean = createEvent(context, 31);
                bean.setMagnetometers(magnetic.toString());
                bean.setAccelerometers(accel.toString());
                bean.setGyroscopes(gyro.toString());
                reportEvent(context, bean, 31);
            }
        });
    }
}
