package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 设备token (dataType 100).
 */
public class DeviceTokenBean extends BaseBean {

    private String deviceToken;   //设备token

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        deviceToken = bean.getDeviceToken();
    }
}
