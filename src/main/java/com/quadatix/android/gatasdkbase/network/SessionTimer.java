/*
 * Tracks the current session id and ends a session 30 seconds after startSession(context) unless
 * it is cancelled first. If stopSession runs before then, the session carries on. Otherwise the
 * timer task moves the stored previous session into the event cache, uploads all events, marks the
 * session as not running and creates a new id. The no-argument startSession starts a fresh session
 * directly.
 */
package com.quadatix.android.gatasdkbase.network;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.StringUtils;
import com.quadatix.android.gatasdkbase.util.game.GameSession;

import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

public class SessionTimer {

    /**
     * Delay in milliseconds before the session-end task fires.
     */
    private static final int SESSION_TIMEOUT_MS = 30000;

    private static SessionTimer instance;

    private Timer timer;
    /**
     * Null until startSession, refreshSessionId or the timeout task assigns a UUID.
     */
    private String sessionId;

    public static synchronized SessionTimer getInstance() {
        if (instance == null) {
            instance = new SessionTimer();
        }
        return instance;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void startSession(final Context context) {
        try{
            Logger.log("start session timer");
            timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    String oldSession = DeviceTokenStore.loadSession(context);
                    // A saved session is inserted as an event once and then cleared, so a later
                    // timeout does not insert it again.
                    if(!StringUtils.isEmpty(oldSession)){
                        GATAEventBean lastSession = GATAEventBean.JsonToBean(oldSession);
                        EventCache.getInstance(context).insertEvent(lastSession);
                        DeviceTokenStore.saveSession(context, null, null, null);
                    }
                    UploadManager.getInstance().uploadAll();
                    // -1 marks that no session is running; the no-argument startSession sets it
                    // back to the current time.
                    GameSession.getInstance().setSessionStart(-1L);
                    sessionId = UUID.randomUUID().toString();

                    // Cancels the Timer after its only task has run so that the Timer's thread
                    // ends.
                    if (timer != null) {
                        timer.cancel();
                    }
                }
            };
            timer.schedule(timerTask, SESSION_TIMEOUT_MS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * A register or login starts a new session: a new id, and the session marked as running.
     */
    public void startSession() {
        refreshSessionId();
        GameSession.getInstance().setSessionStart(System.currentTimeMillis());
    }

    public void refreshSessionId(){
        sessionId = UUID.randomUUID().toString();
    }

    public void stopSession() {
        Logger.log("cancel session timer");
        // Cancels only the timer from the latest startSession(context); the session id and session
        // state are left unchanged.
        if (timer != null) {
            timer.cancel();
        }
    }

}
