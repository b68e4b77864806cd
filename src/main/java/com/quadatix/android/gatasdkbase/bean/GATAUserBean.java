package com.quadatix.android.gatasdkbase.bean;

/**
 * The current user: account-system id, device sole id and the game role's account, server and
 * level.
 */
public class GATAUserBean {

    private String gaeaId;   //账号系统用户ID
    private String soleId;   //唯一标示
    private String accountId;   //账号
    private String serverId;   //serverId
    private int levelId;   //level

    public String getGaeaId() {
        return gaeaId;
    }

    public void setGaeaId(String gaeaId) {
        this.gaeaId = gaeaId;
    }

    public String getSoleId() {
        return soleId;
    }

    public void setSoleId(String soleId) {
        this.soleId = soleId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    /**
     * 清空用户信息
     */
    public void clearUserInfo() {
        gaeaId = null;
        soleId = null;
        accountId = null;
        serverId = null;
        levelId = 0;
    }
}
