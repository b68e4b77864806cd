package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.util.system.InstalledAppsCollector;

/**
 * App-list event (type 30): the installed non-system apps as a JSON array.
 */
public class AppListEvent extends EventBase {

    public void report(Context context) {
        GATAEventBean bean = createEvent(context, 30);
        bean.setApplist(InstalledAppsCollector.getInstalledApps(context));
        reportEvent(context, bean, 30);
    }
}
