package com.quadatix.android.gatasdkbase.bean;

import java.util.ArrayList;

/**
 * The SDK's settings from the server's config; the defaults below hold until a config has been
 * loaded.
 */
public class ConfigBean {

    private static ConfigBean instance;

    private long msgExpire = 7 * 24 * 60 * 60 * 1000L;   //事件有效期(ms)
    private int netPingInterval = 60 * 1000;   //探测间隔(ms), -1 不探测
    private int netPingTimeout = 3 * 1000;   //探测超时(ms)
    private long uploadAllInterval = 30 * 1000L;   //上传间隔(ms)
    private ArrayList<Integer> blockDataType = new ArrayList<>();   //不上传的数据类型
    private int postLimit = 20;   //每次上传条数
    private boolean configSuccess = false;   //配置是否加载成功

    public static synchronized ConfigBean getInstance() {
        if (instance == null) {
            instance = new ConfigBean();
        }
        return instance;
    }

    public long getMsgExpire() {
        return msgExpire;
    }

    public void setMsgExpire(long msgExpire) {
        this.msgExpire = msgExpire;
    }

    public int getNetPingInterval() {
        return netPingInterval;
    }

    public void setNetPingInterval(int netPingInterval) {
        this.netPingInterval = netPingInterval;
    }

    public int getNetPingTimeout() {
        return netPingTimeout;
    }

    public void setNetPingTimeout(int netPingTimeout) {
        this.netPingTimeout = netPingTimeout;
    }

    public long getUploadAllInterval() {
        return uploadAllInterval;
    }

    public void setUploadAllInterval(long uploadAllInterval) {
        this.uploadAllInterval = uploadAllInterval;
    }

    public ArrayList<Integer> getBlockDataType() {
        return blockDataType;
    }

    public void setBlockDataType(ArrayList<Integer> blockDataType) {
        this.blockDataType = blockDataType;
    }

    public int getPostLimit() {
        return postLimit;
    }

    public void setPostLimit(int postLimit) {
        this.postLimit = postLimit;
    }

    public boolean isConfigSuccess() {
        return configSuccess;
    }

    public void setConfigSuccess(boolean configSuccess) {
        this.configSuccess = configSuccess;
    }
}
