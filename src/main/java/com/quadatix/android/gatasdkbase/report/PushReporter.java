package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

/**
 * Push events: device token (type 100), push opened (101) and push received (102).
 */
public class PushReporter extends EventBase {

    public void reportDeviceToken(Context context, String deviceToken) {
        GATAEventBean bean = createEvent(context, 100);
        bean.setDeviceToken(deviceToken);
        reportEvent(context, bean, 100);
    }

    public void openPush(Context context, String pushMessageInfo) {
        report(context, 101, pushMessageInfo);
    }

    public void receivePush(Context context, String pushMessageInfo) {
        report(context, 102, pushMessageInfo);
    }

    private void report(Context context, int dataType, String pushMessageInfo) {
        GATAEventBean bean = createEvent(context, dataType);
        bean.setParameters(pushMessageInfo);
        reportEvent(context, bean, dataType);
    }
}
