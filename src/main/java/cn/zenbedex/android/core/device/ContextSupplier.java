package cn.zenbedex.android.core.device;

import android.content.Context;

import cn.zenbedex.android.core.device.supplier.Supplier;

final class ContextSupplier implements Supplier {
    private final Context context;

    private ContextSupplier(Context context) {
        this.context = context;
    }

    @Override
    public Object get() {
        return DeviceInfoCollector.collectWithContext(context);
    }

    static ContextSupplier create(Context context) {
        return new ContextSupplier(context);
    }
}
