package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;


@RunWith(RobolectricTestRunner.class)
public class CacheAndSessionRulesTest extends SdkTestSupport {

    private boolean uploaded(int action, long minDuration) {
        for (JsonObject e : eventsOfType(server, 1)) {
            if (e.get("action").getAsInt() == action && e.get("duration").getAsLong() >= minDuration) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void aRoleSessionRunsInTheForegroundAndEndsPastTheTimeoutInTheBackground() throws Exception {
        ActivityController<Activity> host = Robolectric.buildActivity(Activity.class).setup();
        GATAAgent.initGATA(host.get());

        // In front, the session outlives the 30 s background timeout.
        GATAAgent.roleLogin("acc-3", "srv-3", 1);
        Thread.sleep(31000);
        GATAAgent.roleLogout();
        await("logout with its duration", () -> uploaded(GATAConstant.GATAAction.GATA_LOGOUT.ordinal(), 31));

        // In the background past the timeout, the cached online time is sent without a resume.
        GATAAgent.roleLogin("acc-4", "srv-4", 1);
        host.pause();
        Thread.sleep(30000);
        await("online time", () -> uploaded(GATAConstant.GATAAction.GATA_TIME.ordinal(), 0));
    }
}
