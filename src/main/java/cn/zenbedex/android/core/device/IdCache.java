package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import cn.zenbedex.android.core.collect.PermissionUtils;
import cn.zenbedex.android.core.collect.PrefsUtils;
import cn.zenbedex.android.shell.common.HelperJNI;

/**
 * ID buffer processing class
 */
public class IdCache {
    private static final String ID_KEY = decode("", 112);
    private static final IdCache INSTANCE = new IdCache();

    String id = null;

    public static IdCache getInstance() {
        return INSTANCE;
    }

    private IdCache() {
    }

    private String readId(Context context) {
        return loadId(context);
    }

    private static String loadId(Context context) {
        String buffer =  (String)PrefsUtils.get(context, ID_KEY, "");
        if (buffer.equals("")) {
            return null;
        } else {
            return buffer;
        }
    }

    static void saveId(Context context, String id) {
        PrefsUtils.save(context, ID_KEY, id);
    }

    static void writeToExternal(Context context, String id) {
        String state = Environment.getExternalStorageState();
        String sdPath = decode("", 118);
        if (android.os.Environment.MEDIA_MOUNTED.equals(state)) {
            sdPath = Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        if (PermissionUtils.hasPermission(context, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            HelperJNI.tdwrite(sdPath, 15, 0, id);
        }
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
            byte k = (byte) (key ^ 65);
            int length = array.length;
            array[0] ^= 89;
            byte b = array[0];
            for (int i = 1; i < length; i++) {
                byte c = array[i];
                array[i] ^= b ^ k;
                b = c;
            }
            return new String(array, "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * get id
     */
    public String getId(Context context) {
        if (context == null) {
            return null;
        }

        if (id == null) {
            id = readId(context);
        }

        return id;
    }

    /**
     * set id
     */
    public void setId(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }

        this.id = id;
    }
    /**
     * Write id asynchronously.
     *
     */
    public void saveIdAsync(Context context) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        new Thread(new IdSaveTask(this, context)).start();
    }

}
