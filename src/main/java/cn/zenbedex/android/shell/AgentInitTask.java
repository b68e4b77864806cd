/*
 * Runs one SDK start-up pass. It resets the collector error list and stamps FMAgent.mLastInitTime.
 * Then, holding the FMAgent class lock, it creates the shared FMAgent.mFmInter collector on first
 * use and calls startCollect. That call gets the settings captured at construction plus FMAgent's
 * shared latch and blackbox size limit. The object holds only final settings, so it can be handed
 * to another thread to run.
 */
package cn.zenbedex.android.shell;

import android.content.Context;

import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.CoreCollectorFactory;
import cn.zenbedex.android.shell.utils.LogUtil;

final class AgentInitTask implements Runnable {
    final boolean debugEnabled;
    final boolean collectLocation;
    final boolean enableBlackbox;
    final boolean collectWifi;
    final String appKey;
    final String partnerName;
    final Context context;
    final String environment;
    final String packageSign;
    final String channel;
    final String tokenSecret;
    final String serverUrl;
    final String sandboxKey;

    /**
     * The block argument is stored as enableBlackbox and passed to startCollect as its last
     * argument.
     */
    AgentInitTask(Context context, String environment, String partner,
                  boolean debug, String appKey, String packageSign, String channel,
                  boolean collectLocation, boolean collectWifi, String tokenSecret,
                  String serverUrl, String sandboxKey, boolean block) {
        this.context = context;
        this.environment = environment;
        this.partnerName = partner;
        this.debugEnabled = debug;
        this.appKey = appKey;
        this.packageSign = packageSign;
        this.channel = channel;
        this.collectLocation = collectLocation;
        this.collectWifi = collectWifi;
        this.tokenSecret = tokenSecret;
        this.serverUrl = serverUrl;
        this.sandboxKey = sandboxKey;
        this.enableBlackbox = block;
    }

    @Override
    public void run() {
        CollectorError.clearError();

        // An ERROR_SHORT_INTERVAL entry is recorded right after clearing, before any collection
        // starts.
        CollectorError.addError(CollectorError.TYPE.ERROR_SHORT_INTERVAL,
                FMAgent.decryptString("", 18));

        // Set outside the lock, so the time marks when this task began, not when the collector was
        // obtained.
        FMAgent.mLastInitTime = System.currentTimeMillis();
        // Locking on FMAgent.class stops two concurrent tasks from each creating a collector and
        // overwriting mFmInter.
        synchronized (FMAgent.class) {
            if (FMAgent.mFmInter == null) {
                FMAgent.mFmInter = CoreCollectorFactory.create(context);
            }
            if (FMAgent.mFmInter != null) {
                FMAgent.mFmInter.startCollect(context,
                        environment,
                        partnerName,
                        debugEnabled,
                        appKey,
                        packageSign,
                        channel,
                        collectLocation,
                        collectWifi,
                        FMAgent.mDownLatch,
                        tokenSecret,
                        FMAgent.mBlackboxMaxSize,
                        serverUrl,
                        sandboxKey,
                        enableBlackbox);
                LogUtil.info(FMAgent.decryptString("", 111));
            }
        }
    }
}
