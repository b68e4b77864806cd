package cn.zenbedex.android.core.device;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class NetworkSupplier implements Supplier {
    private           Context            context;
    private           WifiManager        wifiManager;
    private           ConnectivityManager connectivityManager;

    private NetworkSupplier(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        this.context = context;
        this.wifiManager = wifiManager;
        this.connectivityManager = connectivityManager;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectNetwork(context, connectivityManager, wifiManager);
    }

    static NetworkSupplier create(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return new NetworkSupplier(context, connectivityManager, wifiManager);
    }
}
