package cn.zenbedex.android;

import static com.quadatix.android.gatasdkbase.SdkTestSupport.await;
import static com.quadatix.android.gatasdkbase.SdkTestSupport.eventsOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import app.zenbedex.init.ZenbedexInit;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.FMJsExport;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BlackboxJobsTest extends SdkTestSupport {

    @Before
    public void setUp() throws Exception {
        FMAgent.mLastInitTime = 0;
        FMAgent.mDownLatch = null;
        FMAgent.mFmInter = null;
        FMAgent.mfmCallBack = null;
    }

    @After
    public void tearDown() throws Exception {
        if (FMAgent.mDownLatch != null) {
            FMAgent.mDownLatch.await();
        }
    }

    // The payload's JSON names are hidden strings that come back null, so the collection ends in
    // the collector's error record.
    private static void assertCollectorErrorRecord(String blackbox) {
        assertEquals("org.json.JSONException: Names must be non-null",
                JsonParser.parseString(blackbox).getAsJsonObject().get("error").getAsString());
    }

    @Test
    public void initWithPartnerCodeSendsTheBlackboxAsEvent301() throws Exception {
        GATAAgent.initGATA(activity);
        await("blackbox event", () -> !eventsOfType(server, 301).isEmpty());
        JsonObject params = JsonParser.parseString(
                eventsOfType(server, 301).get(0).get("parameters").getAsString()).getAsJsonObject();
        assertEquals("zenbedex", params.get("company").getAsString());
        assertCollectorErrorRecord(params.get("blackbox").getAsString());
    }

    @Test
    public void withoutPartnerCodeNothingStarts() throws Exception {
        shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName())
                .applicationInfo.metaData.remove("PARTNER_CODE");
        new ZenbedexInit().initZenbedex(activity);
        assertNull(FMAgent.mDownLatch);
        assertEquals(0, FMAgent.mLastInitTime);
    }

    @Test
    public void jsInitThenOnEventReturnsTheBlackbox() {
        FMJsExport js = new FMJsExport(activity);
        js.init("example-partner");
        assertCollectorErrorRecord(js.onEvent());
    }

    @Test
    public void secondInitInsideTheShortIntervalIsRefused() throws Exception {
        FMAgent.initWithOptions(activity, FMAgent.ENV_PRODUCTION, null);
        await("collection start", () -> FMAgent.mLastInitTime != 0);
        Object first = FMAgent.mDownLatch;
        FMAgent.initWithOptions(activity, FMAgent.ENV_PRODUCTION, null);
        assertSame(first, FMAgent.mDownLatch);
    }
}
