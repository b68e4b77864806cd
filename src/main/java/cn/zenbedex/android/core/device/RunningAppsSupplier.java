package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class RunningAppsSupplier implements Supplier {
    private static RunningAppsSupplier INSTANCE = new RunningAppsSupplier();

    RunningAppsSupplier() {
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectRunningApps();
    }

    static RunningAppsSupplier getInstance() {
        return INSTANCE;
    }
}
