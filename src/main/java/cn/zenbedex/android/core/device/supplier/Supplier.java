package cn.zenbedex.android.core.device.supplier;

/**
 * Reads one value of the device profile.
 */
public interface Supplier {
    Object get();
}
