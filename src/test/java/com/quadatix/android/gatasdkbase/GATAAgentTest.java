package com.quadatix.android.gatasdkbase;

import static com.quadatix.android.gatasdkbase.SdkTestSupport.await;
import static com.quadatix.android.gatasdkbase.SdkTestSupport.eventsOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class GATAAgentTest extends SdkTestSupport {

    @Test
    public void initGataRunsOnceAndReportsManifestAndDevice() throws Exception {
        server.analytics.postLimit = 7;
        GATAAgent.setCollectDeviceInfo(true);
        GATAAgent.initGATA(activity);
        Activity other = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        GATAAgent.initGATA(other);

        assertTrue(GATAAgent.isInitialized());
        assertSame(activity.getApplicationContext(), GATAAgent.getCurrentContext());
        assertEquals("example-app-1001", GATAAgent.getAppId());
        assertEquals("example-channel", GATAAgent.getChannel());
        assertEquals("1.2.0", GATAAgent.getVersionName());
        assertEquals("3.9.1", GATAAgent.getVersionCode());
        assertEquals(90, GATADevice.battery);
        await("config from the server", () -> ConfigBean.getInstance().isConfigSuccess());
        assertEquals(7, ConfigBean.getInstance().getPostLimit());
        // The app-list event made at start reaches the server.
        await("app list upload", () -> !eventsOfType(server, 30).isEmpty());
        assertEquals("example-app-1001", eventsOfType(server, 30).get(0).get("appId").getAsString());
    }

    @Test
    public void deviceIdsAreMadeOnceAndTheDeviceTokenWins() {
        String soleId = GATADevice.getSoleId(activity);
        assertTrue(soleId.matches("[0-9a-f]{32}"));
        assertEquals(soleId, GATADevice.getSoleId(activity));
        assertEquals(GATADevice.getCuid(activity), GATADevice.getCuid(activity));
        DeviceTokenStore.saveDeviceToken(activity, "token-9");
        assertEquals("token-9", GATADevice.getDeviceId(activity));
    }

    @Test
    public void privacySwitchesStopCollection() {
        GATAAgent.setCollectAndroidID(false);
        GATAAgent.setCollectDeviceInfo(false);
        try {
            assertEquals("", GATADevice.getAndroidID(activity));
            assertEquals("", GATADevice.getIp(activity));
            assertEquals("", GATADevice.getConnectedWifiMac(activity));
        } finally {
            GATAAgent.setCollectAndroidID(true);
            GATAAgent.setCollectDeviceInfo(true);
        }
    }

    @Test(expected = NullPointerException.class)
    public void initGataWithNullActivityThrows() {
        GATAAgent.initGATA(null);
    }

    @Test(expected = NullPointerException.class)
    public void labelledEventWithoutItsLabelIsRefused() {
        GATAAgent.initGATA(activity);
        GATAAgent.setEvent("labelled", "");
    }

    @Test(expected = RuntimeException.class)
    public void callsBeforeInitAreRefused() {
        GATAAgent.setEvent("before-init");
    }
}
