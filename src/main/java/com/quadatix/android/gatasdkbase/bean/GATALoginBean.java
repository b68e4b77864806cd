package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 账号系统登录 (dataType 21); gaeaId itself is a user field of BaseBean.
 */
public class GATALoginBean extends BaseBean {

    private String gaealog;   //gaealog

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        gaealog = bean.getGaealog();
    }
}
