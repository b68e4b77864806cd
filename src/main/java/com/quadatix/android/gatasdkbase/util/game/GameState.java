package com.quadatix.android.gatasdkbase.util.game;

import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.common.StringUtils;

/**
 * The current user; the bean is never null, an empty one means nobody is logged in.
 */
public class GameState {

    private static GameState instance;

    private final GATAUserBean userBean = new GATAUserBean();

    public static synchronized GameState getInstance() {
        if (instance == null) {
            instance = new GameState();
        }
        return instance;
    }

    public GATAUserBean getUserBean() {
        return userBean;
    }

    public GATAUserBean getUser() {
        return userBean;
    }

    /**
     * A role is logged in and its session has not timed out.
     */
    public boolean hasActiveSession() {
        return !StringUtils.isEmpty(userBean.getAccountId()) && GameSession.getInstance().getSessionStart() != -1L;
    }
}
