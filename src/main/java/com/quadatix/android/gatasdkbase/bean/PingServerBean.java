package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 服务器网络探测 (dataType 20): netStatus holds ip:times;... from NetPinger.
 */
public class PingServerBean extends BaseBean {

    private String netStatus;   //网络连接情况

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        netStatus = bean.getNetStatus();
    }
}
