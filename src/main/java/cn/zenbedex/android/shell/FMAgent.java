package cn.zenbedex.android.shell;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import cn.zenbedex.android.core.CoreCollector;
import cn.zenbedex.android.core.collect.SystemUtils;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.DeviceInfo;
import cn.zenbedex.android.shell.common.EnvChecker;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.exception.FMException;
import cn.zenbedex.android.shell.inter.FMCallback;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * Start of the blackbox collector: checks the environment, then runs AgentInitTask (device
 * collection and profile request) on a thread of its own. onEvent hands out the blackbox.
 */
public class FMAgent {

    public static final String ENV_PRODUCTION = "production";
    public static final String ENV_SANDBOX = "sandbox";

    public static final int STATUS_COLLECTING = 1;
    public static final int STATUS_PROFILING = 2;
    public static final int STATUS_SUCCESSFUL = 3;
    public static final int STATUS_FAILED = 4;

    // a start within this time of the last one is refused
    static final long SHORT_INTERVAL = 10 * 1000;

    public static volatile int mStatus;
    public static Map<String, String> mOptions;
    public static FMCallback mfmCallBack;
    public static CoreCollector mFmInter;
    public static CountDownLatch mDownLatch;
    public static int mBlackboxMaxSize = 5120;
    public static long mLastInitTime;
    public static long mStartInitTime;

    public static void initWithCallback(Context context, String env, FMCallback callback) {
        mfmCallBack = callback;
        initWithOptions(context, env, null);
    }

    /**
     * Options: only the partner code, under FMJsExport's key (else the manifest's PARTNER_CODE).
     * The app key and channel come from the manifest; a debuggable app shows refusals as toasts.
     */
    public static synchronized void initWithOptions(Context context, String env, Map<String, String> options) {
        Context appContext = context.getApplicationContext();
        Handler mainHandler = new Handler(Looper.getMainLooper());
        boolean debug = SystemUtils.isDebuggable(appContext);
        if (System.currentTimeMillis() - mLastInitTime < SHORT_INTERVAL) {
            LogUtil.err("init refused: the last one is less than " + SHORT_INTERVAL + " ms ago");
            if (debug) {
                mainHandler.post(new ShortIntervalToastRunnable(appContext));
            }
            return;
        }
        String partner = option(options, decryptString("", 7), partnerCode(context));
        String appKey = DeviceInfo.getAppKey(context);
        try {
            new EnvChecker(context).validateEnvironment(env, null, appKey, null);
        } catch (FMException e) {
            LogUtil.err(e.getMessage());
            if (debug) {
                mainHandler.post(new InvalidEnvToastRunnable(appContext));
            }
            return;
        } catch (Throwable t) {
            // the check could not be made; the collection goes on
            LogUtil.err("" + CollectorError.catchErr(t));
        }
        mOptions = options;
        mStartInitTime = System.currentTimeMillis();
        mDownLatch = new CountDownLatch(1);
        // no package sign, location and wifi flags off (wifi's slot is the demotion switch),
        // no token secret (the address prefix), server url (the config) or sandbox key, no block
        new Thread(new AgentInitTask(appContext, env, partner, debug, appKey, null,
                DeviceInfo.getAppChannel(context), false, false, null, null, null, false)).start();
    }

    // the blackbox, once the running collection has ended
    public static String onEvent(Context context) {
        try {
            if (mDownLatch != null) {
                mDownLatch.await();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        if (mFmInter == null) {
            return HelperJNI.err0r(CollectorError.getErrorCode(), CollectorError.getErrorMsg());
        }
        return mFmInter.buildResult(context);
    }

    private static String option(Map<String, String> options, String key, String fallback) {
        String value = options == null ? null : options.get(key);
        return value != null ? value : fallback;
    }

    private static String partnerCode(Context context) {
        try {
            Object code = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA).metaData.get("PARTNER_CODE");
            return code == null ? null : code.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String decryptString(String src, int salt) {
        return FMJsExport.decryptString(src, salt);
    }
}
