package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 传感器 (dataType 31).
 */
public class GATASensorBean extends BaseBean {

    private String magnetometers;   //磁力仪
    private String accelerometers;   //加速度
    private String gyroscopes;   //陀螺仪
    private double gpsLat;   //gps-lat
    private double gpsLon;   //gps-lon
    private double networkLat;   //network-lat
    private double networkLon;   //network-lon
    private String isRoot;   //是否为root
    private String isEmulator;   //是否为模拟器
    private String userAgent;   //user_agent

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        magnetometers = bean.getMagnetometers();
        accelerometers = bean.getAccelerometers();
        gyroscopes = bean.getGyroscopes();
        gpsLat = bean.getGpsLat();
        gpsLon = bean.getGpsLon();
        networkLat = bean.getNetworkLat();
        networkLon = bean.getNetworkLon();
        isRoot = bean.getIsRoot();
        isEmulator = bean.getIsEmulator();
        userAgent = bean.getUserAgent();
    }
}
