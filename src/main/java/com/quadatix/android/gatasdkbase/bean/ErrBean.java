package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 错误 (dataType 400).
 */
public class ErrBean extends BaseBean {

    private String error;   //错误

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        error = bean.getError();
    }
}
