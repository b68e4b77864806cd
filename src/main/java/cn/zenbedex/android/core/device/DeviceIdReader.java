package cn.zenbedex.android.core.device;

import android.content.Context;
import android.os.Environment;
import android.provider.Settings;

import cn.zenbedex.android.core.crypto.CryptoUtil;
import cn.zenbedex.android.core.collect.PermissionUtils;
import cn.zenbedex.android.core.collect.PrefsUtils;
import cn.zenbedex.android.core.collect.StringUtils;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class DeviceIdReader {
    // Storage key name
    private static final String ID_KEY = decode("", 113);
    private static final String PREFIX_ID = decode("", 112);
    private static final String STORAGE_DIR = decode("", 77);
    // Private preference filename
    private static final String PREFS_NAME = decode("", 38);
    // Id prefixes, one per storage location
    private static final String PREFIX_0 = decode("", 13);
    private static final String PREFIX_1 = decode("", 127);
    private static final String PREFIX_2 = decode("", 107);
    private static final String PREFIX_3 = decode("", 115);

    /**
     * Get device id from multiple storage locations.
     * Priority: Settings.System > SharedPreferences > Public Storage
     * When retrieving: values with invalid prefix will be ignored.
     */
    public static String getDeviceId(Context context) {
        // load from Settings
        final String setting_id = checkPrefix(extractByIndex(readSettingsId(context), 0), 0);

        // load from SharedPreferences
        final String sharedpref_id = checkPrefix(extractByIndex(readPrefsId(context), 1), 1);

        // load from public directory
        final String publicdir_id = checkPrefix(extractByIndex(findIdFile(STORAGE_DIR), 2), 2);

        final String external_id = checkPrefix(extractByIndex(readExternalId(STORAGE_DIR), 3), 3);

        // get saved id from cache with priority
        String savedId = locateCachedId(setting_id, sharedpref_id, publicdir_id, external_id);

        // if id read from all storage is none, read from private directory last
        if (StringUtils.isBlank(savedId)) {
            savedId = (String) PrefsUtils.getFromFile(context, PREFS_NAME, PREFIX_ID, "");
        }

        return savedId;
    }

    /**
     * Check id prefix, strip it from the id, ignore id if wrong prefix.
     */
    private static String checkPrefix(final String id, int index) {
        String result = id;
        switch (index) {
            case 0:
                if (id != null) {
                    result = id.startsWith(PREFIX_0) ? id.substring(8) : "";
                }
                break;
            case 1:
                if (id != null) {
                    result = id.startsWith(PREFIX_1) ? id.substring(8) : "";
                }
                break;
            case 2:
                if (id != null) {
                    result = id.startsWith(PREFIX_2) ? id.substring(8) : "";
                }
                break;
            case 3:
                if (id != null) {
                    result = id.startsWith(PREFIX_3) ? id.substring(8) : "";
                }
                break;

            default:
                if (id != null) {
                    result = "";
                }
                break;
        }

        return result;
    }

    /**
     * Extract the stored value with the prefix that belongs to the storage location.
     */
    private static String extractByIndex(final String value, int index) {
        String result = "";
        if (StringUtils.isBlank(value)) {
            return result;
        }
        switch (index) {
            case 0:
                result = CryptoUtil.extractPart(value, PREFIX_0);
                break;
            case 1:
                result = CryptoUtil.extractPart(value, PREFIX_1);
                break;
            case 2:
                result = CryptoUtil.extractPart(value, PREFIX_2);
                break;
            case 3:
                result = CryptoUtil.extractPart(value, PREFIX_3);
                break;
            default:
                break;
        }
        return result;
    }

    private static String locateCachedId(final String setting_id,
                                         final String sharedpref_id,
                                         final String saved_id,
                                         final String external_id) {

        final String[] saveLocations = new String[]{setting_id, sharedpref_id, saved_id, external_id};

        String savedId = "";
        for (String location : saveLocations) {
            savedId = location;
            if (!StringUtils.isBlank(savedId)) {
                break;
            }
        }

        return savedId;
    }

    /**
     * read id from Settings.System
     */
    private static String readSettingsId(Context context) {
        String setting_id = "";
        if (PermissionUtils.hasPermission(context, "")) {

            setting_id =
                    Settings.System.getString(context.getContentResolver(), ID_KEY);
        }
        setting_id = setting_id == null ? "" : setting_id;
        return setting_id;
    }

    /**
     * read id from shared preferences
     */
    private static String readPrefsId(Context context) {
        return (String) PrefsUtils.get(context, ID_KEY, "");
    }

    /**
     * read id from public storage directory
     */
    private static String findIdFile(final String fileName) {
        final String storage = decode("", 77);
        final int listNum = 10;
        File file = new File(storage);
        String saved_id = "";
        if (file.canWrite()) {
            File idFile = new File(file, fileName);
            saved_id = readFile(idFile);
            if (!StringUtils.isBlank(saved_id)) {
                return saved_id;
            }
        }

        String[] list = HelperJNI.td_listfiles(decode("", 104), listNum);
        if (list != null) {
            for (int i = 0; i < list.length; i++) {
                String path = list[i];
                if (path != null) {
                    file = new File(path);
                    if (decode("", 36).equals(file.getAbsolutePath())) {
                        continue;
                    }
                    if (file.canWrite()) {
                        File idFile = new File(file, fileName);
                        saved_id = readFile(idFile);
                        if (!StringUtils.isBlank(saved_id)) {
                            return saved_id;
                        }
                    }
                    String[] llist = HelperJNI.td_listfiles(file.getAbsolutePath(), listNum);
                    if (llist != null) {
                        for (int j = 0; j < llist.length; j++) {
                            path = llist[j];
                            if (path != null) {
                                File lfile = new File(path);
                                if (lfile.canWrite()) {
                                    File idFile = new File(lfile, fileName);
                                    saved_id = readFile(idFile);
                                    if (!StringUtils.isBlank(saved_id)) {
                                        return saved_id;
                                    }
                                }
                            } else {
                                break;
                            }
                        }
                    }
                } else {
                    break;
                }
            }
            saved_id = saved_id == null ? "" : saved_id;
            return saved_id;
        }
        return "";
    }

    private static String readExternalId(String id_file) {
        String id = "";
        if ("".equals(Environment.getExternalStorageState())) {
            id = readFile(new File(Environment.getExternalStorageDirectory(), id_file));
        }
        return id;
    }

    /**
     * read id from file
     */
    private static String readFile(File f) {
        try {
            if (!f.exists()) {
                return "";
            }
            if (!f.canRead()) {
                return "";
            }
            String device_id = "";
            FileInputStream in = new FileInputStream(f);
            byte[] data = new byte[1024];
            int lenouts = in.read(data);
            in.close();
            if (lenouts > 0) {
                device_id = new String(data, 0, lenouts, decode("", 123));
            }
            return device_id;
        } catch (IOException e) {
            return "";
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
            byte k = (byte) (key ^ 69);
            int length = array.length;
            array[0] ^= 98;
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
}
