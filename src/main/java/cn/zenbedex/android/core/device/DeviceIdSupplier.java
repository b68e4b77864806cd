package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class DeviceIdSupplier implements Supplier {
    private static DeviceIdSupplier instance = new DeviceIdSupplier();

    static DeviceIdSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectDeviceId();
    }

}
