package com.quadatix.android.gatasdkbase.util.system.collect;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.network.UploadManager;

/**
 * Writes events into the cache, adding the last known location when the host allows it, and
 * drives the upload engine: start() starts its timed loop, flush() uploads at once.
 */
public class EventWriter {

    public static boolean canLocation = true;

    private static EventWriter instance;

    private final Context context;

    private EventWriter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized EventWriter getInstance(Context context) {
        if (instance == null) {
            instance = new EventWriter(context);
        }
        return instance;
    }

    public void start() {
        UploadManager.getInstance().start(context);
    }

    public void flush() {
        UploadManager.getInstance().uploadAll();
    }

    public void write(GATAEventBean bean) {
        if (canLocation) {
            addLocation(bean);
        }
        EventCache.getInstance(context).insertEvent(bean);
    }

    private void addLocation(GATAEventBean bean) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        try {
            LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location gps = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (gps != null) {
                bean.setGpsLat(gps.getLatitude());
                bean.setGpsLon(gps.getLongitude());
            }
            Location network = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                bean.setNetworkLat(network.getLatitude());
                bean.setNetworkLon(network.getLongitude());
            }
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
