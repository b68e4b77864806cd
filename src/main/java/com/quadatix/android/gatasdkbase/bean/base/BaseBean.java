package com.quadatix.android.gatasdkbase.bean.base;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.google.gson.Gson;

import java.util.UUID;

/**
 * The upload form of one cached event: the device, game and user fields every data type carries.
 * Subclasses add the fields of their own data type. getjson() gives the JSON under the Java field
 * names; "sign" holds a random key that the uploader signs with and then replaces.
 */
public class BaseBean {

    private String sign = UUID.randomUUID().toString().replace("-", "");   //签名用的随机key

    private String appId;     //游戏appID
    private String platform;     //平台
    private String channel;   //渠道
    private String appVersion;    //游戏版本
    private String tag1;    //标识
    private String bundleId;    //bundleId

    private String deviceId;    //机器id
    private String mac;   //mac
    private String adId;    //广告ID
    private String imei;    //IMEI
    private String androidId;    //安卓ID
    private String cuid;    //cuid
    private String deviceType;   //设备类型
    private String deviceBrand;    //设备品牌
    private String deviceOs;    //设备系统版本
    private String deviceResolution;    //设备分辨率
    private String operator;   //运营商
    private String networkType;   //网络
    private String ip;   //设备ip
    private String routerMac;   //路由器物理地址
    private String language;   //设备语言
    private int battery;   //电池余量
    private String magnetometer;   //校准磁力仪
    private String accelerometer;   //校准加速度
    private String gyroscope;   //校准陀螺仪
    private String volume;   //音量
    private String brightness;   //亮度
    private String freeRAM;   //剩余RAM
    private String freeDisk;   //剩余磁盘
    private String totalRAM;   //总RAM
    private String totalDisk;   //总磁盘
    private String keyboard;   //键盘
    private long systemUptime;   //开机时间戳
    private int capabilities;   //性能评分

    private String soleId;   //唯一标示
    private String gaeaId;   //账号系统用户ID
    private String accountId;   //账号
    private String serverId;   //serverId
    private int levelId;   //level
    private String session;   //会话
    private long beginTime;   //开始时间

    public void initBean(GATAEventBean bean) {
        appId = bean.getAppId();
        platform = bean.getPlatform();
        channel = bean.getChannel();
        appVersion = bean.getAppVersion();
        tag1 = bean.getTag1();
        bundleId = bean.getBundleId();

        deviceId = bean.getDeviceId();
        mac = bean.getMac();
        adId = bean.getAdId();
        imei = bean.getImei();
        androidId = bean.getAndroidId();
        cuid = bean.getCuid();
        deviceType = bean.getDeviceType();
        deviceBrand = bean.getDeviceBrand();
        deviceOs = bean.getDeviceOs();
        deviceResolution = bean.getDeviceResolution();
        operator = bean.getOperator();
        networkType = bean.getNetworkType();
        ip = bean.getIp();
        routerMac = bean.getRouterMac();
        language = bean.getLanguage();
        battery = bean.getBattery();
        magnetometer = bean.getMagnetometer();
        accelerometer = bean.getAccelerometer();
        gyroscope = bean.getGyroscope();
        volume = bean.getVolume();
        brightness = bean.getBrightness();
        freeRAM = bean.getFreeRAM();
        freeDisk = bean.getFreeDisk();
        totalRAM = bean.getTotalRAM();
        totalDisk = bean.getTotalDisk();
        keyboard = bean.getKeyboard();
        systemUptime = bean.getSystemUptime();
        capabilities = bean.getCapabilities();

        soleId = bean.getSoleId();
        gaeaId = bean.getGaeaId();
        accountId = bean.getAccountId();
        serverId = bean.getServerId();
        levelId = bean.getLevelId();
        session = bean.getSession();
        beginTime = bean.getBeginTime();
    }

    public String getjson() {
        return new Gson().toJson(this);
    }
}
