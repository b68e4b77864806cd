/*
 * Holds a Context and a WifiManager captured at creation, and on each get passes them to
 * DeviceInfoCollector.collectWifi and returns its result. The private constructor makes create the
 * only way to build one.
 */
package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class WifiSupplier implements Supplier {
    private final WifiManager wifiManager;
    private final Context context;

    private WifiSupplier(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    static WifiSupplier create(Context context, WifiManager wifiManager) {
        return new WifiSupplier(context, wifiManager);
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectWifi(context, wifiManager);
    }

}
