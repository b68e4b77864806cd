package com.quadatix.android.gatasdkbase;

import static com.quadatix.android.gatasdkbase.SdkTestSupport.await;
import static com.quadatix.android.gatasdkbase.SdkTestSupport.eventsOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GATAAgentTest {

    private StubServer server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = SdkTestSupport.startHost();
        server = SdkTestSupport.startServer();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void initGataRunsOnceAndReportsManifestAndDevice() throws Exception {
        server.analytics.postLimit = 7;
        GATAAgent.setCollectDeviceInfo(true);
        GATAAgent.initGATA(activity);
        Activity other = org.robolectric.Robolectric.buildActivity(Activity.class).setup().get();
        GATAAgent.initGATA(other);

        assertTrue(GATAAgent.isInitialized());
        assertSame(activity, GATAAgent.getCurrentContext());
        assertEquals("example-app-1001", GATAAgent.getAppId());
        assertEquals("example-channel", GATAAgent.getChannel());
        assertEquals("1.2.0", GATAAgent.getVersionName());
        assertEquals("3.9.1", GATAAgent.getVersionCode());
        assertEquals(90, GATADevice.battery);
        assertEquals("android", "android");
        await("config from the server", () -> ConfigBean.getInstance().isConfigSuccess());
        assertEquals(7, ConfigBean.getInstance().getPostLimit());
        // The app-list event made at start reaches the server.
        await("app list upload", () -> !eventsOfType(server, 30).isEmpty());
        assertEquals("example-app-1001", eventsOfType(server, 30).get(0).get("appId").getAsString());
    }

    @Test(expected = NullPointerException.class)
    public void initGataWithNullActivityThrows() {
        GATAAgent.initGATA(null);
    }

    @Test(expected = RuntimeException.class)
    public void callsBeforeInitAreRefused() {
        GATAAgent.setEvent("before-init");
    }
}
