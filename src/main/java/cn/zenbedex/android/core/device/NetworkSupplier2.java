package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class NetworkSupplier2 implements Supplier {
    private           Context            context;
    private           WifiManager        wifiManager;
    private           ConnectivityManager connectivityManager;

    private NetworkSupplier2(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectNetwork(context, connectivityManager, wifiManager);
    }

    static NetworkSupplier2 create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkSupplier2(context, connectivityManager, wifiManager);
    }
}
