package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class SingletonSupplier implements Supplier {
    private static SingletonSupplier instance = new SingletonSupplier();

    static SingletonSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collect();
    }

}
