package com.quadatix.android.gatasdkbase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;


import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.network.SessionTimer;
import com.quadatix.android.gatasdkbase.report.EventReporter2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


@RunWith(RobolectricTestRunner.class)
public class CacheAndSessionRulesTest extends SdkTestSupport {

    private static GATAEventBean event(long beginTime) {
        GATAEventBean bean = new GATAEventBean();
        bean.setDataType(10);
        bean.setBeginTime(beginTime);
        return bean;
    }

    @Test
    public void rowsPastTheMessageExpiryArePurgedWhenTheCacheOpens() {
        long now = System.currentTimeMillis();
        EventCache cache = EventCache.getInstance(activity);
        cache.insertEvent(event(now - ConfigBean.getInstance().getMsgExpire() - 60000));
        cache.insertEvent(event(now));

        assertEquals(1, new EventCache(activity).queryPendingEvents().size());
    }

    @Test
    public void cachedOnlineTimeIsSentOnlyOnceItsSessionHasEnded() throws Exception {
        GATAAgent.initGATA(activity);
        GATAAgent.roleLogin("acc-3", "srv-3", 1);
        EventReporter2 reporter = new EventReporter2();
        SessionTimer.getInstance().refreshSessionId();
        String session = SessionTimer.getInstance().getSessionId();
        int before = EventCache.getInstance(activity).queryEventsByType(1, 3).size();

        // Back within 30 seconds in the same session: the cache is dropped, nothing is sent.
        reporter.reportOnlineTime(activity);
        reporter.resendCachedEvents(activity);
        assertNull(DeviceTokenStore.getCachedUploadJson(activity));
        assertEquals(before, EventCache.getInstance(activity).queryEventsByType(1, 3).size());

        // Cached a minute ago: the session has ended, so the online time is sent.
        reporter.reportOnlineTime(activity);
        String json = DeviceTokenStore.getCachedUploadJson(activity);
        DeviceTokenStore.saveCachedUpload(activity, json, session, (System.currentTimeMillis() - 60000) + "");
        reporter.resendCachedEvents(activity);
        SdkTestSupport.await("online time upload",
                () -> SdkTestSupport.eventsOfType(server, 1).toString().contains("\"action\":3"));
    }
}
