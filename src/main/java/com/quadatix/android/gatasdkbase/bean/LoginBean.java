package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 注册、登录、登出、在线时长 (dataType 1, action = GATAAction ordinal) and 升级 (dataType 6).
 */
public class LoginBean extends BaseBean {

    private int action;   //行为
    private long endTime;   //结束时间
    private long duration;   //时长

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        action = bean.getAction();
        endTime = bean.getEndTime();
        duration = bean.getDuration();
    }
}
