package com.quadatix.android.gatasdkbase.util.game;

/**
 * Times of the running game: the SDK's start (also read as the begin time), the role's login, and
 * the session's start (-1 when no session is in progress).
 */
public class GameSession {

    private static GameSession instance;

    private long startTime;
    private long loginTime;
    private long sessionStart = -1L;

    public static synchronized GameSession getInstance() {
        if (instance == null) {
            instance = new GameSession();
        }
        return instance;
    }

    public void setStartTime(long time) {
        startTime = time;
    }

    public long getBeginTime() {
        return startTime;
    }

    /**
     * A login starts the session.
     */
    public void setLoginTime(long time) {
        loginTime = time;
        sessionStart = time;
    }

    public long getLoginTime() {
        return loginTime;
    }

    public void setSessionStart(long time) {
        sessionStart = time;
    }

    public long getSessionStart() {
        return sessionStart;
    }
}
