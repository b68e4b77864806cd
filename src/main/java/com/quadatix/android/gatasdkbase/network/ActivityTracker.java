package com.quadatix.android.gatasdkbase.network;

import android.content.Context;

import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.util.system.IpAddressUtil;

/**
 * Started once a role is in: looks up the device's address as the server sees it and starts the
 * timed network probes.
 */
public class ActivityTracker {

    private static ActivityTracker instance;

    private boolean started;

    public static synchronized ActivityTracker getInstance() {
        if (instance == null) {
            instance = new ActivityTracker();
        }
        return instance;
    }

    public synchronized void start(Context context) {
        if (started) {
            return;
        }
        started = true;
        new AddressFetcher(new AddressFetcher.AddressCallback() {
            @Override
            public void onAddress(String address) {
                Logger.log("address:" + address);
                IpAddressUtil.address = address;
            }
        }).start();
        NetPinger.getInstance().startPing(context);
    }
}
