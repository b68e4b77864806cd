package com.quadatix.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.quadatix.android.gatasdkbase.GATAConstant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import stubserver.StubServer;

/**
 * The example start: the stand-in server on a free loopback port, the host Activity under
 * Robolectric, and a print of what the server received.
 * Run: mvn -q test -Dtest=ExampleRun -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRun {

    private static final String[] FIELDS = {"action", "accountId", "serverId", "levelId", "gaeaId",
            "eventTag", "parameters", "deviceToken", "duration", "netStatus", "error"};

    @Test
    public void run() throws Exception {
        StubServer server = StubServer.start(0);
        server.analytics.ipList.add("127.0.0.1");
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(GATAConstant.SERVER_URL_KEY, server.baseUrl());
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED);
        battery.putExtra(BatteryManager.EXTRA_LEVEL, 80);
        battery.putExtra(BatteryManager.EXTRA_SCALE, 100);
        app.sendStickyBroadcast(battery);

        ExampleActivity activity = Robolectric.buildActivity(ExampleActivity.class).setup().get();
        String blackbox = activity.play();

        int[] expected = {1, 6, 10, 21, 30, 31, 32, 100, 101, 102, 301, 400};
        long end = System.currentTimeMillis() + 60000;
        while (System.currentTimeMillis() < end && !allReceived(server, expected)) {
            Thread.sleep(200);
        }
        List<JsonObject> events;
        synchronized (server.analytics.events) {
            events = new ArrayList<>(server.analytics.events);
        }
        System.out.println("== the stand-in server at " + server.baseUrl() + " received " + events.size() + " events");
        for (JsonObject e : events) {
            StringBuilder line = new StringBuilder("dataType=" + e.get("dataType"));
            for (String f : FIELDS) {
                if (e.has(f)) {
                    String v = e.get(f).getAsString();
                    line.append(' ').append(f).append('=').append(v.length() > 60 ? v.substring(0, 60) + "..." : v);
                }
            }
            System.out.println(line);
        }
        System.out.println("== blackbox from FMJsExport.onEvent: " + blackbox);
        server.stop();
    }

    private static boolean allReceived(StubServer server, int[] types) {
        TreeSet<Integer> got = new TreeSet<>();
        synchronized (server.analytics.events) {
            for (JsonObject e : server.analytics.events) {
                got.add(e.get("dataType").getAsInt());
            }
        }
        for (int t : types) {
            if (!got.contains(t)) {
                return false;
            }
        }
        return true;
    }
}
