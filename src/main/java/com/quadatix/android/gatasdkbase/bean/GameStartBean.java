package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 游戏启动 (dataType 0).
 */
public class GameStartBean extends BaseBean {

    private String firstOpen;   //是否首启动

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        firstOpen = bean.getFirstOpen();
    }
}
