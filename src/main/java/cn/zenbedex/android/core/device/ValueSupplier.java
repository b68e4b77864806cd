package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class ValueSupplier implements Supplier {
    private static ValueSupplier INSTANCE = new ValueSupplier();

    ValueSupplier() {
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectValues();
    }

    static ValueSupplier getInstance() {
        return INSTANCE;
    }
}
