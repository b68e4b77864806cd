package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 自定义事件 (dataType 10, 22, 301): eventTag is the event id, identifier the id code, parameters
 * the label or the params.
 */
public class MyEventBean extends BaseBean {

    private String eventTag;   //事件标识
    private String identifier;   //识别码
    private String parameters;   //事件参数
    private long endTime;   //结束时间
    private long duration;   //时长

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        eventTag = bean.getEventTag();
        identifier = bean.getIdentifier();
        parameters = bean.getParameters();
        endTime = bean.getEndTime();
        duration = bean.getDuration();
    }
}
