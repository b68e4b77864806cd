/*
 * Serves as the static entry point of the reporting SDK. A host app calls initGATA once from an
 * Activity; it stores the application context in mContext, installs the crash handler and
 * lifecycle callbacks, starts the battery, event-writer, sensor and ad-id collectors, and then
 * reads app info, reports the app list and loads remote config. Each later reporting method first
 * calls whetherInit, which throws unless mContext is set and an app id can be read. It then throws
 * on empty required arguments and passes the work to a newly created reporter, whose exceptions
 * are logged and not rethrown. The setCollect and setCanLocation switches only write static flags
 * that GATADevice and EventWriter read.
 */
package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.StringUtils;
import com.quadatix.android.gatasdkbase.network.ActivityTracker;
import com.quadatix.android.gatasdkbase.report.AppListEvent;
import com.quadatix.android.gatasdkbase.report.ConfigLoader;
import com.quadatix.android.gatasdkbase.report.EventReporter;
import com.quadatix.android.gatasdkbase.report.UserEventReporter;
import com.quadatix.android.gatasdkbase.report.PingEvent;
import com.quadatix.android.gatasdkbase.report.PushReporter;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GameInfoCollector;
import com.quadatix.android.gatasdkbase.util.game.GameSession;
import com.quadatix.android.gatasdkbase.util.system.AdIdLoader;
import com.quadatix.android.gatasdkbase.util.system.BatteryMonitor;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.SensorCollector;
import com.quadatix.android.gatasdkbase.util.system.collect.EventWriter;

import app.zenbedex.init.ZenbedexInit;

import java.util.HashMap;
import java.util.List;

public class GATAAgent {
    /**
     * The SDK's own fixed version, returned by getVersionCode; getVersionName instead returns the
     * host app's version read through GATAGameInfo.
     */
    private static final String sdkVersion = "3.9.1";
    public static final String GAEALOG = "gaealog";

    //是否获取设备信息  true-获取 false-不获取
    public static void setCollectDeviceInfo(boolean is_get_device) {
        Logger.log("setCollectDeviceInfo>" + is_get_device);
        // Only a static flag on GATADevice, set without any initialization check, so it can be
        // called before initGATA.
        GATADevice.isGetDevice = is_get_device;
    }

    //是否上传能获取到的androidId  true-获取 false-不获取
    public static void setCollectAndroidID(boolean is_get_androidId) {
        Logger.log("setCollectAndroidID>" + is_get_androidId);
        GATADevice.isGetAndroidId = is_get_androidId;
    }

    //是否获取位置信息 true-上传 false-不上传
    public static void setCanLocation(boolean isCanLocation) {
        Logger.log("setCanLocation>" + isCanLocation);
        // The flag lives on EventWriter, which initGATA starts; initContext sets it just before
        // that start.
        EventWriter.canLocation = isCanLocation;
    }

    public static void initGATA(Activity context) {
        // Delegates with GATA_CHINA as the country.
        initGATA(context, com.quadatix.android.gatasdkbase.GATAConstant.GATACountry.GATA_CHINA);
    }

    @Deprecated
    public static void initGATA(Activity context, GATAConstant.GATACountry country) {
        Logger.log("initGATA:" + context + "_" + country);
        // Null checks run before the once-only guard, so a null Activity or country throws even
        // after the SDK is initialized.
        if (context == null) {
            throw new NullPointerException("context is null");
        }
        if (!(context instanceof Activity)) {
            throw new ClassCastException("context must be Activity");
        }
        if (country == null) {
            throw new NullPointerException("country is null");
        }

        // Makes initialization run once: after mContext is set, a second call returns without
        // registering the crash handler, lifecycle callbacks or battery receiver again.
        if (mContext != null) {
            return;
        }

        // The application's context: a static field must not keep the starting Activity alive.
        mContext = context.getApplicationContext();

        // Installs the crash handler; it keeps the previously installed default handler and still
        // forwards crashes to it.
        GATACrashHandler.getInstance().init(context.getApplicationContext());

        //注册app生命周期监听
        context.getApplication().registerActivityLifecycleCallbacks(new AppLifecycleCallbacks(context));

        Logger.log(Logger.getActivityInfo(context));
        //保存初始化时间
        GameSession.getInstance().setStartTime(System.currentTimeMillis());
        //设备网络充电状态
        BatteryMonitor.getInstance(mContext).registerReceiver();
        EventWriter.getInstance(mContext).start();
        SensorCollector.getInstance().startListening(mContext.getApplicationContext());
        AdIdLoader.prefetchAdId(mContext);

        DeviceTokenStore.init(mContext, GATAConstant.GATACountry.GATA_CHINA);

        GATAConstant.setCountry(GATAConstant.GATACountry.GATA_CHINA);

        // 收集 App 信息
        GameInfoCollector.collect(context);

        new AppListEvent().report(context);

        new ConfigLoader().load(mContext);

        new ZenbedexInit().initZenbedex(context);
    }

    @Deprecated
    public static void initApplication(Context context) {
        // Only logs; all setup happens in initGATA.
        Logger.log("initApplication>" + context);
    }

    @Deprecated
    public static void initContext(Activity context, GATAConstant.GATACountry country, boolean isCanLocation) {
        Logger.log("initContext:" + context + "_" + country + "_" + isCanLocation);
        // Setting the flag first means EventWriter.canLocation is already set when initGATA starts
        // EventWriter; if the SDK is already initialized, only the flag changes.
        setCanLocation(isCanLocation);
        initGATA(context, country);
    }

    /**
     * This and the other lifecycle hooks below do nothing; lifecycle events reach the SDK through
     * the AppLifecycleCallbacks registered in initGATA.
     */
    @Deprecated
    public static void onStart() {
    }

    @Deprecated
    public static void onResume() {

    }

    @Deprecated
    public static void onPause() {
    }

    @Deprecated
    public static void onStop() {
    }

    @Deprecated
    public static void onDestroy() {
    }

    /***
     * GAEA 登录
     */
    public static void gaeaLogin(String userId) {
        Logger.log("" + userId);
        whetherInit();
        // The empty-id check runs after whetherInit, so an uninitialized SDK throws its
        // RuntimeException first, and a null or empty id then throws NullPointerException.
        if (TextUtils.isEmpty(userId)) {
            throw new NullPointerException("");
        }

        try {
            // Failures while binding are caught and logged, so a bad bind never reaches the
            // caller.
            new UserEventReporter().bindGaeaId(mContext, userId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    //------------- 角色创建、登录、升级 ---------------------------------------------

    /**
     * 游戏角色创建事件上报
     *
     * @param accountId 游戏用户的唯一标识
     * @param serverId  角色所属服务ID（不能传null）
     */
    public static void roleCreate(String accountId, String serverId) {
        Logger.log("roleCreate:" + accountId + "_" + serverId);
        whetherInit();
        if (TextUtils.isEmpty(accountId)) {
            throw new NullPointerException("accountId is null");
        }
        if (TextUtils.isEmpty(serverId)) {
            throw new NullPointerException("serverId is null");
        }

        try {
            new UserEventReporter().reportRegister(mContext, accountId, serverId);
            // After a role is created, ActivityTracker is started and EventWriter flushed;
            // setLevel and roleLogout do neither.
            ActivityTracker.getInstance().start(mContext);
            EventWriter.getInstance(mContext).flush();
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * 游戏角色登陆事件上报
     *
     * @param accountId 游戏用户的唯一标识
     * @param serverId  角色所属服务ID（不能传null）
     * @param level     游戏角色等级
     */
    public static void roleLogin(String accountId, String serverId, int level) {
        Logger.log("roleLogin:" + accountId + "_" + serverId + "_" + level);
        whetherInit();
        if (TextUtils.isEmpty(accountId)) {
            throw new NullPointerException("accountId is null");
        }
        if (TextUtils.isEmpty(serverId)) {
            throw new NullPointerException("serverId is null");
        }

        try {
            new UserEventReporter().reportLogin(mContext, accountId, serverId, level);
            // Same tracker start and flush as roleCreate, in the same order after the login
            // report.
            ActivityTracker.getInstance().start(mContext);
            EventWriter.getInstance(mContext).flush();
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    /**
     * 游戏角色升级事件上报
     *
     * @param curLevel 游戏当前等级
     */
    public static void setLevel(int curLevel) {
        Logger.log("setLevel:" + curLevel);
        whetherInit();

        try {
            // curLevel is passed through without any range check.
            new UserEventReporter().reportLevelUp(mContext, curLevel);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    /**
     * 角色登出事件上报
     */
    public static void roleLogout() {
        Logger.log("roleLogout");
        whetherInit();

        try {
            new UserEventReporter().reportLogout(mContext);
        } catch (Exception e) {
            Logger.log(e);
        }
    }


    //自定义事件的上报
    public static void setEvent(String eventId, String eventLabel) {
        Logger.log("setEvent:" + eventId + "_" + eventLabel);
        whetherInit();
        // Both id and label must be non-empty; to report without a label, use the single-argument
        // overload.
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("eventName is null");
        }
        if (TextUtils.isEmpty(eventLabel)) {
            throw new NullPointerException("value is null");
        }

        try {
            new EventReporter().reportEvent(mContext, eventId, eventLabel);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    //自定义事件的上报
    public static void setEvent(String eventId) {
        Logger.log("setEvent:" + eventId);
        whetherInit();
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("eventName is null");
        }

        try {
            new EventReporter().reportEvent(mContext, eventId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    //自定义事件的上报（自带参数）
    public static void setEvent(String eventId, HashMap<String, String> parameter) {
        Logger.log("setEvent:" + eventId + "_" + parameter);
        whetherInit();
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("eventName is null");
        }
        // An empty map throws as well, so events without parameters must go through
        // setEvent(String).
        if (parameter == null || parameter.isEmpty()) {
            throw new NullPointerException("parameters is null or empty");
        }

        try {
            new EventReporter().reportEventWithParams(mContext, eventId, parameter);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void beginEvent(String eventId) {
        Logger.log("beginEvent:" + eventId);
        whetherInit();
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("eventName is null");
        }

        try {
            // Only the id is passed here, with no context; endEvent later sends the parameters.
            new EventReporter().beginEvent(eventId);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void endEvent(String eventId, HashMap<String, String> parameter) {
        Logger.log("endEvent:" + eventId + "_" + parameter);
        whetherInit();
        if (TextUtils.isEmpty(eventId)) {
            throw new NullPointerException("eventName is null");
        }
        // Like setEvent with parameters, the end of an event needs at least one parameter entry.
        if (parameter == null || parameter.isEmpty()) {
            throw new NullPointerException("parameters is null or empty");
        }

        try {
            new EventReporter().reportEvent(mContext, eventId, parameter);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void registDeviceToken(final String deviceToken) {
        Logger.log("registDeviceToken:" + deviceToken);
        whetherInit();
        if (TextUtils.isEmpty(deviceToken)) {
            throw new NullPointerException("deviceToken is null");
        }

        try {
            // Skips repeats: when the stored token equals the new one, the method returns without
            // saving or reporting. For example, registering the same token twice sends only one
            // report.
            String storedDeviceToken = DeviceTokenStore.getDeviceToken(mContext);
            if (storedDeviceToken != null && storedDeviceToken.equals(deviceToken)) {
                return;
            }

            // The token is stored before it is reported. If reportDeviceToken throws, the
            // exception is logged, the stored value already matches, and the next call with that
            // token returns early.
            DeviceTokenStore.saveDeviceToken(mContext, deviceToken);

            PushReporter pushReporter = new PushReporter();
            pushReporter.reportDeviceToken(mContext, deviceToken);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void openPushMessage (final String pushMessageInfo) {
        Logger.log("openPushMessage:" + pushMessageInfo);
        // pushMessageInfo is not checked for null or empty; it goes to PushReporter as given.
        whetherInit();

        try {
            PushReporter pushReporter = new PushReporter();
            pushReporter.openPush(mContext, pushMessageInfo);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void receivePushMessage (final String pushMessageInfo) {
        Logger.log("receivePushMessage:" + pushMessageInfo);
        whetherInit();

        try {
            // Runs only when DeviceTokenStore holds a non-empty app id; that id and the stored
            // channel are copied into GATAConstant before the receive report.
            if (!StringUtils.isEmpty(DeviceTokenStore.getStoredAppId(mContext))) {
                GATAConstant.saveAppInfo(DeviceTokenStore.getStoredAppId(mContext), DeviceTokenStore.getStoredChannel(mContext));
            }

            PushReporter pushReporter = new PushReporter();
            pushReporter.receivePush(mContext, pushMessageInfo);
        } catch (Exception e) {
            Logger.log(e);
        }
    }

    public static void setError(String error) {
        Logger.log("setError:" + error);
        // whetherInit is not called here. Before initGATA, mContext is null and initBaseData
        // returns without recording anything.
        GATACrashHandler.getInstance().initBaseData(mContext, error);
    }

    public static void checkNetworkStatus(List<String> ipList) {
        whetherInit();
        if (ipList == null || ipList.isEmpty()) {
            // This check throws RuntimeException, whereas the other argument checks in this class
            // throw NullPointerException.
            throw new RuntimeException("ipList is null or empty");
        }
        Logger.log("checkNetworkStatus");
        new PingEvent().start(mContext, ipList);
    }

    public static String getVersionCode() {
        return sdkVersion;
    }

    public static Context getCurrentContext() {
        // Returns the application context stored by initGATA, or null before it; GATACrashHandler
        // falls back to this value.
        return mContext;
    }

    /**
     * Set only in initGATA and never cleared; a non-null value is what makes later initGATA calls
     * return early.
     */
    private static Context mContext;

    public static void whetherInit() {
        Context context = mContext;
        if (context == null) {
            throw new RuntimeException("No initialization method is called");
        }
        // Even after initGATA, reporting throws when GATAGameInfo finds no app id, so every method
        // that calls whetherInit needs the app id configured.
        if (TextUtils.isEmpty(GATAGameInfo.getAppId(context))) {
            throw new RuntimeException("No set my_appId");
        }
    }

    /**
     * Checks only mContext, not the app id, so it can return true while whetherInit still throws.
     */
    public static boolean isInitialized() {
        return mContext != null;
    }

    public static String getChannel() {
        // Not guarded by whetherInit; before initialization these getters pass a null context to
        // GATAGameInfo.
        return GATAGameInfo.getChannel(mContext);
    }

    public static String getAppId() {
        return GATAGameInfo.getAppId(mContext);
    }

    public static String getVersionName() {
        return GATAGameInfo.getVersionName(mContext);
    }
}
