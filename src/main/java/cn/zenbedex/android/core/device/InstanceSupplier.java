package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class InstanceSupplier implements Supplier {
    private static InstanceSupplier INSTANCE = new InstanceSupplier();

    InstanceSupplier() {
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectInstance();
    }

    static InstanceSupplier getInstance() {
        return INSTANCE;
    }
}
