package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.bean.base.BaseBean;

/**
 * 任务开始、结束 (dataType 4, 5).
 */
public class TaskBean extends BaseBean {

    private String taskId;   //任务ID
    private int taskType;   //任务类型
    private String status;   //任务状态
    private String failPoint;   //任务失败的地方
    private long endTime;   //结束时间
    private long duration;   //时长

    @Override
    public void initBean(GATAEventBean bean) {
        super.initBean(bean);
        taskId = bean.getTaskId();
        taskType = bean.getTaskType();
        status = bean.getStatus();
        failPoint = bean.getFailPoint();
        endTime = bean.getEndTime();
        duration = bean.getDuration();
    }
}
