package cn.zenbedex.android.core.payload;

import cn.zenbedex.android.core.device.supplier.Supplier;
import cn.zenbedex.android.shell.common.CollectorError;

/**
 * One reading of the profile: its value, or, when the reading failed, the error as text.
 */
public class PayloadField {
    public boolean enabled;
    public Object value;
    public String text;

    public PayloadField(Supplier supplier) {
        try {
            value = supplier.get();
            enabled = true;
        } catch (Throwable t) {
            text = CollectorError.catchErr(t).toString();
        }
    }
}
