package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.common.ThreadPool;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Network check (type 32): each given address is probed once, and the event's netStatus holds
 * "ip:ms" per address (-1 when unreachable), joined by ';'.
 */
public class PingEvent extends EventBase {

    public void start(final Context context, List<String> ips) {
        final List<String> targets = new ArrayList<>(ips);
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                StringBuilder status = new StringBuilder();
                for (String ip : targets) {
                    if (status.length() > 0) {
                        status.append(';');
                    }
                    status.append(ip).append(':').append(probe(ip));
                }
                GATAEventBean bean = createEvent(context, 32);
                bean.setNetStatus(status.toString());
                reportEvent(context, bean, 32);
            }
        });
    }

    private long probe(String ip) {
        try {
            long begin = System.currentTimeMillis();
            if (InetAddress.getByName(ip).isReachable(ConfigBean.getInstance().getNetPingTimeout())) {
                return System.currentTimeMillis() - begin;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return -1;
    }
}
