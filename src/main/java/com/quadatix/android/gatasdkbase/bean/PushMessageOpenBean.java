package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 推送打开、接收 (dataType 101, 102): parameters holds the push message info.
 */
public class PushMessageOpenBean extends BaseBean {

    private String deviceToken;   //设备token
    private String parameters;   //推送消息

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        deviceToken = bean.getDeviceToken();
        parameters = bean.getParameters();
    }
}
