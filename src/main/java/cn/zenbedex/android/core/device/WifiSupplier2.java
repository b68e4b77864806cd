package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class WifiSupplier2 implements Supplier {
    private final WifiManager wifiManager;
    private final Context     context;

    private WifiSupplier2(Context context, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectWifi(context, wifiManager);
    }

    static WifiSupplier2 create(Context context, WifiManager wifiManager) {
        return new WifiSupplier2(context, wifiManager);
    }
}
