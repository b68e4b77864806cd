package com.quadatix.android.gatasdkbase;

import static com.quadatix.android.gatasdkbase.SdkTestSupport.await;
import static com.quadatix.android.gatasdkbase.SdkTestSupport.eventsOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.google.gson.JsonObject;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;


/**
 * Each analytics job, from its GATAAgent call to the event stored by the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsJobsTest extends SdkTestSupport {

    @Before
    public void setUp() throws Exception {
        server.analytics.ipList.add("127.0.0.1");
        server.analytics.netPingInterval = 300;
        server.analytics.netPingTimeout = 200;
        GATAAgent.initGATA(activity);
        await("config", () -> ConfigBean.getInstance().isConfigSuccess());
    }

    private void awaitTable(int dataType) throws Exception {
        await("type " + dataType + " rows uploaded and deleted",
                () -> EventCache.getInstance(activity).queryEventsByType(dataType, -1).isEmpty());
    }

    @Test
    public void accountJobsUploadTheirEvents() throws Exception {
        GATAAgent.setLevel(3);
        GATAAgent.gaeaLogin("gaea-1");
        GATAAgent.roleCreate("acc-1", "srv-1");
        GATAAgent.roleLogin("acc-1", "srv-1", 2);
        GATAAgent.setLevel(5);
        Thread.sleep(1100);
        GATAAgent.roleLogout();

        await("logout", () -> eventsOfType(server, 1).size() == 3);
        await("sensor event", () -> eventsOfType(server, 31).size() == 1);
        await("gaea login", () -> eventsOfType(server, 21).size() == 2);
        List<JsonObject> roles = eventsOfType(server, 1);
        int[] actions = new int[3];
        for (int i = 0; i < 3; i++) {
            actions[i] = roles.get(i).get("action").getAsInt();
        }
        Arrays.sort(actions);
        assertTrue(Arrays.equals(new int[]{0, 1, 2}, actions));
        for (JsonObject e : roles) {
            assertEquals("acc-1", e.get("accountId").getAsString());
            assertEquals("gaea-1", e.get("gaeaId").getAsString());
            if (e.get("action").getAsInt() == 2) {
                assertTrue(e.get("duration").getAsLong() >= 1);
            }
            assertEquals(32, e.get("sign").getAsString().length());
        }
        // setLevel before any role login sends nothing; after it, the new level.
        await("level", () -> eventsOfType(server, 6).size() == 1);
        assertEquals(5, eventsOfType(server, 6).get(0).get("levelId").getAsInt());
        awaitTable(1);
        awaitTable(6);
    }

    @Test
    public void customEventsCarryIdLabelParamsAndDuration() throws Exception {
        HashMap<String, String> params = new HashMap<>();
        params.put("k", "v");
        GATAAgent.setEvent("plain");
        GATAAgent.setEvent("labelled", "the-label");
        GATAAgent.setEvent("with-params", params);
        GATAAgent.beginEvent("timed");
        Thread.sleep(1100);
        GATAAgent.endEvent("timed", params);

        await("custom events", () -> eventsOfType(server, 10).size() == 4);
        HashMap<String, JsonObject> byTag = new HashMap<>();
        for (JsonObject e : eventsOfType(server, 10)) {
            byTag.put(e.get("eventTag").getAsString(), e);
        }
        assertEquals("the-label", byTag.get("labelled").get("parameters").getAsString());
        assertEquals("{\"k\":\"v\"}", byTag.get("with-params").get("parameters").getAsString());
        assertTrue(byTag.get("timed").get("duration").getAsLong() >= 1);
        assertFalse(byTag.get("plain").has("parameters"));
        awaitTable(10);
    }

    @Test
    public void pushJobsUploadTokenOpenAndReceive() throws Exception {
        GATAAgent.registDeviceToken("token-1");
        GATAAgent.registDeviceToken("token-1");
        GATAAgent.openPushMessage("opened");
        GATAAgent.receivePushMessage("received");

        await("push receive", () -> eventsOfType(server, 102).size() == 1);
        await("push open", () -> eventsOfType(server, 101).size() == 1);
        await("token", () -> eventsOfType(server, 100).size() == 1);
        assertEquals("token-1", eventsOfType(server, 100).get(0).get("deviceToken").getAsString());
        assertEquals("opened", eventsOfType(server, 101).get(0).get("parameters").getAsString());
        // The stored token becomes the device id of later events.
        assertEquals("token-1", eventsOfType(server, 102).get(0).get("deviceId").getAsString());
    }

    @Test
    public void errorsAreStoredAsType400AndUploaded() throws Exception {
        GATAAgent.setError("custom error");
        GATACrashHandler.getInstance().recordCatchInfo(new IllegalStateException("caught"), "while testing");
        Thread crashing = new Thread(() -> {
            throw new IllegalArgumentException("uncaught");
        });
        crashing.start();
        crashing.join();

        int uncaughtRows = 0;
        for (GATAEventBean row : EventCache.getInstance(activity).queryEventsByType(400, -1)) {
            uncaughtRows += row.getError().contains("IllegalArgumentException: uncaught") ? 1 : 0;
        }
        // Handled once, with no earlier handler to call and no recursion into itself.
        assertEquals(1, uncaughtRows);
        GATAAgent.roleLogout();
        await("errors", () -> {
            String all = eventsOfType(server, 400).toString();
            return all.contains("custom error") && all.contains("while testing") && all.contains("uncaught");
        });
        awaitTable(400);
    }

    @Test
    public void networkCheckAndTimedProbesReportTheirStatus() throws Exception {
        GATAAgent.checkNetworkStatus(Arrays.asList("127.0.0.1"));
        await("network check", () -> eventsOfType(server, 32).size() == 1);
        assertTrue(eventsOfType(server, 32).get(0).get("netStatus").getAsString().startsWith("127.0.0.1:"));

        // A role login starts the timed probes of the server's IP list: three times (or -1) each.
        GATAAgent.roleLogin("acc-2", "srv-2", 1);
        await("probe rows", () -> !EventCache.getInstance(activity).queryEventsByType(20, -1).isEmpty());
        assertTrue(EventCache.getInstance(activity).queryEventsByType(20, -1).get(0).getNetStatus()
                .matches("127\\.0\\.0\\.1:-?\\d+,-?\\d+,-?\\d+"));
        assertTrue(server.analytics.requests.toString().contains("serverId=srv-2"));
    }
}
