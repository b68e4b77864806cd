package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventEnricher;
import com.quadatix.android.gatasdkbase.network.UploadManager;
import com.quadatix.android.gatasdkbase.util.system.collect.EventWriter;

/**
 * Shared steps of the reporters: make an event filled with game, device and user data, store it,
 * and have the upload engine send the stored events of its type.
 */
public class EventBase {

    protected GATAEventBean createEvent(Context context, int dataType) {
        GATAEventBean bean = new GATAEventBean();
        bean.setDataType(dataType);
        EventEnricher.fillGameInfo(context, bean);
        EventEnricher.fillDeviceInfo(context, bean);
        EventEnricher.fillUserInfo(context, bean);
        bean.setBeginTime(System.currentTimeMillis());
        return bean;
    }

    protected void reportEvent(Context context, GATAEventBean bean, int dataType) {
        reportEvent(context, bean, dataType, -1);
    }

    protected void reportEvent(Context context, GATAEventBean bean, int dataType, int action) {
        EventWriter.getInstance(context).write(bean);
        UploadManager.getInstance().submitEventWithType(context, dataType, action);
    }

    protected void sendEvent(Context context, GATAEventBean bean) {
        reportEvent(context, bean, bean.getDataType(), bean.getAction());
    }
}
