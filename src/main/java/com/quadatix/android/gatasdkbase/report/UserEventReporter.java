/*
 * Reports user lifecycle events (gaea id binding, register, login, level-up, logout and online
 * time) through EventBase's createEvent, reportEvent and sendEvent. Most methods first update the
 * shared user bean in GameState, and where needed the SessionTimer session and the GameSession
 * login time, and then build the event. The login time set by register or login is the point that
 * logout and online time measure duration from. Online time is not sent at once but cached in
 * DeviceTokenStore, and resendCachedEvents later decides whether to send or discard it.
 */
package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.StringUtils;
import com.quadatix.android.gatasdkbase.network.SessionTimer;
import com.quadatix.android.gatasdkbase.network.UploadManager;
import com.quadatix.android.gatasdkbase.util.game.GameSession;
import com.quadatix.android.gatasdkbase.util.game.GameState;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.collect.EventWriter;

/**
 * 上报用户行为事件的工具类
 */
public class UserEventReporter extends EventBase {

    /**
     * 判断用户是否已登录
     *
     * @return ture：已登录
     */
    private boolean isLoggedIn() {
        // Logged in means a user bean exists and has a non-empty account id; level-up and
        // online-time reports do nothing otherwise.
        GATAUserBean usrDto = GameState.getInstance().getUserBean();
        return usrDto != null && usrDto.getAccountId() != null && !StringUtils.isEmpty(usrDto.getAccountId());
    }


    /**
     * 清空用户信息后上报 gaea_id 到服务端
     *
     * @param context
     * @param gaea_id
     */
    public void bindGaeaId(Context context, String gaea_id) {
        GATAUserBean userDto = GameState.getInstance().getUserBean();
        // The previous user's info is cleared before the new sole id and gaea id are set, so the
        // user bean holds no old account data when the event is created.
        userDto.clearUserInfo();
        userDto.setSoleId(GATADevice.getSoleId(context));
        userDto.setGaeaId(gaea_id);

        GATAEventBean bean = createEvent(context, 21);
        // The same bean is both written through EventWriter and passed to reportEvent.
        EventWriter.getInstance(context).write(bean);
        reportEvent(context, bean, 21);

    }

    /**
     * 上报注册到服务端
     *
     * @param context
     * @param userName
     * @param serverId
     */
    public void reportRegister(Context context, String userName, String serverId) {

        long beginTime = System.currentTimeMillis();
        // Registration always starts a new session and login time. The same beginTime is set on
        // the event, so both share one timestamp. The level is reset to 1.
        GameSession.getInstance().setLoginTime(beginTime);
        SessionTimer.getInstance().startSession();

        GATAUserBean userDto = GameState.getInstance().getUserBean();
        userDto.setAccountId(userName);
        userDto.setServerId(serverId);
        userDto.setLevelId(1);

        int dataSubType = GATAConstant.GATAAction.GATA_REGIST.ordinal();
        GATAEventBean bean = createEvent(context, 1);
        bean.setBeginTime(beginTime);
        bean.setAction(dataSubType);
        reportEvent(context, bean, 1, dataSubType);

    }

    /**
     * 上报登陆到服务端
     *
     * @param context
     * @param userName
     * @param serverId
     */
    public void reportLogin(Context context, String userName, String serverId, int levelId) {

        GATAUserBean userDto = GameState.getInstance().getUserBean();
        long beginTime = System.currentTimeMillis();
        // This check must come before setAccountId below. If an account is already set, the
        // running session and login time are kept, so online time keeps counting from the earlier
        // login.
        if (StringUtils.isEmpty(userDto.getAccountId())) {
            SessionTimer.getInstance().startSession();
            GameSession.getInstance().setLoginTime(beginTime);
        }

        userDto.setAccountId(userName);
        userDto.setServerId(serverId);
        userDto.setLevelId(levelId);

        int dataSubType = GATAConstant.GATAAction.GATA_LOGIN.ordinal();

        GATAEventBean bean = createEvent(context, 1);
        bean.setAction(dataSubType);
        bean.setBeginTime(beginTime);
        reportEvent(context, bean, 1, dataSubType);

        // report sensorData
        SensorDataEvent sensorEvent = new SensorDataEvent();
        // Sensor collection starts after every login report.
        sensorEvent.startSensorCollection(context);
    }


    /**
     * 上报升级到服务端
     *
     * @param context
     * @param levelId
     */
    public void reportLevelUp(Context context, int levelId) {
        if (!isLoggedIn()) return;

        GATAUserBean userDto = GameState.getInstance().getUserBean();
        // The cached level is updated so the user bean holds the new level; the event itself gets
        // levelId set directly below.
        if (userDto != null && userDto.getAccountId() != null) {
            userDto.setLevelId(levelId);
        }

        GATAEventBean bean = createEvent(context, 6);
        bean.setLevelId(levelId);
        reportEvent(context, bean, 6);
    }

    /**
     * 上报登出到服务端
     *
     * @param context
     */
    public void reportLogout(Context context) {

        GATAEventBean bean = createEvent(context, 1);
        long endTime = System.currentTimeMillis();
        bean.setEndTime(endTime);

        // With an active session, duration is whole seconds since login: a login at 1,000,000 ms
        // and an end at 1,125,500 ms give 125, because integer division drops the remainder.
        if (GameState.getInstance().hasActiveSession()) {
            long loginTime = GameSession.getInstance().getLoginTime();
            Logger.debug("loginTime:" + loginTime);
            bean.setBeginTime(loginTime);      //退出时 beginTime 传递登录时间
            bean.setDuration((endTime - loginTime) / 1000);
        } else {
            // Without an active session, beginTime falls back to GameSession's begin time,
            // duration is 0 and the session id is cleared.
            bean.setBeginTime(GameSession.getInstance().getBeginTime());
            bean.setDuration(0);
            bean.setSession(null);
        }

        bean.setAction(GATAConstant.GATAAction.GATA_LOGOUT.ordinal());
        // Logout is passed to sendEvent rather than reportEvent, and UploadManager is told
        // afterwards.
        sendEvent(context, bean);
        UploadManager.getInstance().onLogout();

        // 发送登出事件后，清空前一用户缓存
        if (GameState.getInstance().getUserBean() != null) {
            // The user info is cleared only after the logout bean has been built and sent.
            GameState.getInstance().getUserBean().clearUserInfo();
        }
    }

    /**
     * 记录在线时长事件到本地缓存
     *
     * @param context
     */
    public void reportOnlineTime(Context context) {

        if (!isLoggedIn()) return;

        // Only a logged-in user gets an online-time record.
        GATAEventBean bean = createEvent(context, 1);
        long beginTime = GameSession.getInstance().getLoginTime();
        long endTime = System.currentTimeMillis();
        bean.setBeginTime(beginTime);
        bean.setEndTime(endTime);
        bean.setDuration((endTime - beginTime) / 1000);
        bean.setAction(GATAConstant.GATAAction.GATA_TIME.ordinal());

        String uploadJSON = bean.beanToJSON();
        // The event is stored, not sent: its JSON, the current session id and the end time in
        // milliseconds are saved for resendCachedEvents.
        DeviceTokenStore.saveCachedUpload(context, uploadJSON, SessionTimer.getInstance().getSessionId(), endTime + "");
    }


    /**
     * 重发缓存的在线时长事件，综合判断条件，决定是否发送
     *
     * @param context
     */
    public void resendCachedEvents(Context context) {

        long curTime = System.currentTimeMillis();
        String uploadJSON = DeviceTokenStore.getCachedUploadJson(context);
        String session = DeviceTokenStore.getCachedSession(context);
        String uploadTime = DeviceTokenStore.getCachedUploadTime(context);

        // With no cached JSON there is nothing to send or clear.
        if (StringUtils.isEmpty(uploadJSON)) {
            return;
        }
        // 同一会话且在时间间隔内：只清空缓存，不重发
        if (session != null && session.equals(SessionTimer.getInstance().getSessionId()) && curTime - Long.parseLong(uploadTime) <= 30000L) {
            DeviceTokenStore.saveCachedUpload(context, null, null, null);
        } else {
            // A different or missing session also sends the event. Both branches clear the cache,
            // so each cached event is handled at most once.
            sendEvent(context, GATAEventBean.JsonToBean(uploadJSON));
            DeviceTokenStore.saveCachedUpload(context, null, null, null);
        }
    }

}
