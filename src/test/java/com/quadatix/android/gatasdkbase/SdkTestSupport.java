package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.quadatix.android.gatasdkbase.network.NetPinger;
import com.quadatix.android.gatasdkbase.network.SessionTimer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Test host: resets the SDK's singletons (Robolectric keeps statics between tests but gives each
 * test a new Application), starts the stand-in server and points the host manifest's setting at it.
 * Tests that extend it get a fresh host Activity and server for each test.
 */
public abstract class SdkTestSupport {

    protected StubServer server;
    protected Activity activity;

    @Before
    public void startHostAndServer() throws Exception {
        activity = startHost();
        server = startServer();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private static final String[][] SINGLETONS = {
            {"com.quadatix.android.gatasdkbase.GATAAgent", "mContext"},
            {"com.quadatix.android.gatasdkbase.GATACrashHandler", "instance"},
            {"com.quadatix.android.gatasdkbase.cache.EventCache", "instance"},
            {"com.quadatix.android.gatasdkbase.cache.DatabaseHelper", "instance"},
            {"com.quadatix.android.gatasdkbase.util.system.collect.EventWriter", "instance"},
            {"com.quadatix.android.gatasdkbase.util.system.BatteryMonitor", "instance"},
            {"com.quadatix.android.gatasdkbase.util.system.SensorCollector", "instance"},
            {"com.quadatix.android.gatasdkbase.util.game.GameState", "instance"},
            {"com.quadatix.android.gatasdkbase.util.game.GameSession", "instance"},
            {"com.quadatix.android.gatasdkbase.network.SessionTimer", "instance"},
            {"com.quadatix.android.gatasdkbase.network.NetPinger", "instance"},
            {"com.quadatix.android.gatasdkbase.network.ActivityTracker", "instance"},
            {"com.quadatix.android.gatasdkbase.network.UploadManager", "instance"},
            {"com.quadatix.android.gatasdkbase.bean.ConfigBean", "instance"},
    };

    public static void resetSdk() throws Exception {
        Thread.setDefaultUncaughtExceptionHandler(null);
        // an earlier test's timers would write into this test's store
        NetPinger.getInstance().stopPing();
        SessionTimer.getInstance().stopSession();
        for (String[] s : SINGLETONS) {
            Field f = Class.forName(s[0]).getDeclaredField(s[1]);
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    /** Starts the stand-in server and points the host manifest's server setting at it. */
    public static StubServer startServer() throws Exception {
        StubServer server = StubServer.start(0);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(GATAConstant.SERVER_URL_KEY, server.baseUrl());
        return server;
    }

    /** The device's battery state, which a phone always has. */
    public static void setBattery() {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 45);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 50);
        RuntimeEnvironment.getApplication().sendStickyBroadcast(battery);
    }

    public static Activity startHost() throws Exception {
        resetSdk();
        setBattery();
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    public static List<JsonObject> eventsOfType(StubServer server, int dataType) {
        List<JsonObject> out = new ArrayList<>();
        synchronized (server.analytics.events) {
            for (JsonObject e : server.analytics.events) {
                if (e.has("dataType") && e.get("dataType").getAsInt() == dataType) {
                    out.add(e);
                }
            }
        }
        return out;
    }

    public static void await(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            if (condition.call()) {
                return;
            }
            Thread.sleep(100);
        }
        fail("timed out waiting for " + what);
    }
}
