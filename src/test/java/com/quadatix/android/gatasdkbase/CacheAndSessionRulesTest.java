package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.List;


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
    public void eventsPastTheirExpiryArePurgedWhenTheStoreOpens() {
        long now = System.currentTimeMillis();
        EventCache cache = EventCache.getInstance(activity);
        for (long beginTime : new long[]{now - ConfigBean.getInstance().getMsgExpire() - 60000, now}) {
            GATAEventBean bean = new GATAEventBean();
            bean.setDataType(10);
            bean.setBeginTime(beginTime);
            cache.insertEvent(bean);
        }
        new EventCache(activity);
        List<GATAEventBean> left = cache.queryEventsByType(10, -1);
        assertEquals(1, left.size());
        assertEquals(now, left.get(0).getBeginTime());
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
