package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 网络检测 (dataType 32).
 */
public class CheckNetworkStatusBean extends BaseBean {

    private String netStatus;   //网络连接情况

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        netStatus = bean.getNetStatus();
    }
}
