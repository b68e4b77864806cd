package cn.zenbedex.android;

import static com.quadatix.android.gatasdkbase.SdkTestSupport.await;
import static com.quadatix.android.gatasdkbase.SdkTestSupport.eventsOfType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.ContextWrapper;
import android.text.TextUtils;

import app.zenbedex.init.ZenbedexInit;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.FMJsExport;
import cn.zenbedex.android.shell.common.EnvChecker;
import cn.zenbedex.android.shell.exception.FMException;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quadatix.android.gatasdkbase.GATAAgent;
import com.quadatix.android.gatasdkbase.SdkTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;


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

    @Test
    public void initWithPartnerCodeSendsTheBlackboxAsEvent301() throws Exception {
        GATAAgent.initGATA(activity);
        await("blackbox event", () -> !eventsOfType(server, 301).isEmpty());
        JsonObject params = JsonParser.parseString(
                eventsOfType(server, 301).get(0).get("parameters").getAsString()).getAsJsonObject();
        assertEquals("zenbedex", params.get("company").getAsString());
        assertFalse(params.get("blackbox").getAsString().isEmpty());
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
        assertFalse(TextUtils.isEmpty(js.onEvent()));
    }

    @Test
    public void secondInitInsideTheShortIntervalIsRefused() throws Exception {
        Map<String, String> options = new HashMap<>();
        options.put("serverUrl", server.baseUrl());
        FMAgent.initWithOptions(activity, FMAgent.ENV_PRODUCTION, options);
        await("collection start", () -> FMAgent.mLastInitTime != 0);
        Object first = FMAgent.mDownLatch;
        FMAgent.initWithOptions(activity, FMAgent.ENV_PRODUCTION, options);
        assertSame(first, FMAgent.mDownLatch);
    }

    @Test
    public void badEnvironmentThrowsFMException() throws Exception {
        try {
            // the checker asks for the process list under its hidden service name
            Context context = new ContextWrapper(activity) {
                @Override
                public Object getSystemService(String name) {
                    return super.getSystemService(name.isEmpty() ? Context.ACTIVITY_SERVICE : name);
                }
            };
            new EnvChecker(context).validateEnvironment("nowhere", null, null, null);
            fail("no FMException");
        } catch (FMException e) {
            assertTrue(e.getMessage().contains("nowhere"));
        }
    }
}
