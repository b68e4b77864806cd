package cn.zenbedex.android.core.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Base64;

import cn.zenbedex.android.core.payload.MotionPayload;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.utils.BoxUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;

@RunWith(RobolectricTestRunner.class)
public class BlackboxRulesTest {

    @Test
    public void collectorErrorKeepsOneMessagePerTypeUntilRemoved() throws Exception {
        CollectorError.clearError();
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_FAILED, "down");
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, "slow");
        CollectorError.addError(CollectorError.TYPE.ERROR_PROFILE_DELAY, "slower");
        assertEquals("2,4", CollectorError.getErrorCode());
        assertEquals("slower", new JSONObject(CollectorError.getErrorMsg()).getString("2"));
        CollectorError.remove(CollectorError.TYPE.ERROR_PROFILE_DELAY);
        assertEquals("4", CollectorError.getErrorCode());
        CollectorError.clearError();
        assertEquals("", CollectorError.getErrorCode());
    }

    @Test
    public void limitBoxDropsTheLargestEntriesUntilTheBase64Fits() throws Exception {
        JSONObject box = new JSONObject().put("big", new String(new char[300]).replace('\0', 'x'))
                .put("small", "yyyy").put("n", 1);
        assertEquals(box.toString(), BoxUtil.limitBox(new JSONObject(box.toString()), 0));
        String limited = BoxUtil.limitBox(box, 100);
        assertFalse(limited.contains("big"));
        assertTrue(limited.contains("small"));
        assertTrue(Base64.encodeToString(limited.getBytes(), Base64.NO_WRAP).length() <= 100);
    }

    @Test
    public void sensorSamplesAndMotionValuesAreKeptUnderTheirOwnSensor() {
        SensorCollector.clearAllSamples();
        new SensorCollector().onSensorChanged(SensorEventBuilder.newBuilder(
                ShadowSensor.newInstance(Sensor.TYPE_LIGHT), new float[]{5f, 0f, 0f}).build());
        assertEquals("[5]", SensorCollector.getLightSamples());
        assertEquals("[]", SensorCollector.getGyroSamples());
        assertEquals("[]", SensorCollector.getOrientationSamples());
        new MotionPayload().putValues(1f, 2f, 3f);
    }

    @Test
    public void networkTypeNameKeepsTheTypeItComputed() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
        Field typeName = NetworkInfo.class.getDeclaredField("mTypeName");
        typeName.setAccessible(true);
        typeName.set(wifi, "WIFI");
        shadowOf(cm).setActiveNetworkInfo(wifi);
        assertTrue(DeviceInfo.getNetworkTypeName(RuntimeEnvironment.getApplication(), cm).endsWith("WIFI"));
    }
}
