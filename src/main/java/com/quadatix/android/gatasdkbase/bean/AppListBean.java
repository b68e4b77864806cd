package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 应用列表 (dataType 30).
 */
public class AppListBean extends BaseBean {

    private String applist;   //applist

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        applist = bean.getApplist();
    }
}
