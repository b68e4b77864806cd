/*
 * Supplies build information on demand by passing each get call to
 * DeviceInfoCollector.collectBuild through one shared, eagerly created instance.
 */
package cn.zenbedex.android.core.device;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class BuildSupplier implements Supplier {
    private static BuildSupplier instance = new BuildSupplier();

    static BuildSupplier getInstance() {
        return instance;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectBuild();
    }

}
