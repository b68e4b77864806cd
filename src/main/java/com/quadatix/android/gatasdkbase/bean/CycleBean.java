package com.quadatix.android.gatasdkbase.bean;

/**
 * 周期 (dataType 19): the same fields as LoginBean (action, endTime, duration).
 */
public class CycleBean extends LoginBean {
}
