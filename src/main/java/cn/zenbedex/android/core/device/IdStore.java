package cn.zenbedex.android.core.device;

import android.content.Context;
import android.text.TextUtils;

import cn.zenbedex.android.core.collect.PrefsUtils;

/**
 *
 * Local id data processing class
 *
 */
public class IdStore {

    private static final String PREF_KEY = decode("", 120);
    private static final String ID_KEY = decode("", 46);
    private static final IdStore INSTANCE = new IdStore();

    String savedId = null;

    public static IdStore getInstance() {
        return INSTANCE;
    }

    private IdStore() {
    }

    /**
     * Write id asynchronously.
     *
     */
    private void saveIdAsync(String deviceId, Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }
        new Thread(new StorageWriteTask(this, context)).start();
    }

    static void saveId(Context context, String id) {
        PrefsUtils.save(context, ID_KEY, id);
    }

    /**
     * 字符解密方法
     */
    public static String decode(String str, int key) {
        try {
            int len;
            byte[] array = (new byte[len = str.length() / 2]);
            char carray[] = str.toCharArray();
            for (int i = 0; i < len; i++) {
                array[i] = (byte) (("".indexOf(carray[i * 2]) << 4) |
                        "".indexOf(carray[i * 2 + 1]));
            }
            byte k = (byte) (key ^ 11);
            int length = array.length;
            array[0] ^= 121;
            byte b = array[0];
            for (int i = 1; i < length; i++) {
                byte c = array[i];
                array[i] ^= b ^ k;
                b = c;
            }
            return new String(array, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 保存ID值
     */
    public void setId(String deviceId, Context context) {
        if (TextUtils.isEmpty(deviceId)) {
            return;
        }

        this.savedId = deviceId;
        this.saveIdAsync(deviceId, context);
    }
}
