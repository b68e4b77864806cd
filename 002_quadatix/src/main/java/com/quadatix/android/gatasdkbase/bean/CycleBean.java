package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 周期 (dataType 19).
 */
public class CycleBean extends BaseBean {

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
