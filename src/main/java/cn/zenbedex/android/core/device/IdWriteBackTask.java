package cn.zenbedex.android.core.device;

import android.content.Context;

/**
 * Writes the chosen device id back, encrypted, to the three places DeviceIdManager reads it from.
 */
class IdWriteBackTask implements Runnable {
    final Context context;
    final String id;

    IdWriteBackTask(Context context, String id) {
        this.context = context;
        this.id = id;
    }

    @Override
    public void run() {
        try {
            DeviceIdManager.saveStoredId(context, DeviceIdManager.encryptField(1, id));
            DeviceIdManager.writeIdToFiles(context, DeviceIdManager.encryptField(2, id));
            DeviceIdManager.writeIdToExternal(context, DeviceIdManager.encryptField(3, id));
        } catch (Exception e) {
        }
    }
}
