package cn.zenbedex.android.core.collect;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsUtils {

    private static final String prefsName = decodeString("", 46);

    private static void putValue(final SharedPreferences.Editor editor, final String key, final Object value) {
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean)value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer)value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float)value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long)value);
        } else if (value instanceof String) {
            editor.putString(key, (String)value);
        }
    }

    public static void saveToFile(final Context context, final String fileName, final String key, final String value) {
        final SharedPreferences.Editor editor = context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit();
        putValue(editor, key, value);
        editor.commit();
    }

    public static void save(final Context context, final String key, final String value) {
        saveToFile(context, prefsName, key, value);
    }

    private static Object readValue(final SharedPreferences prefs, final String key, final Object defValue) {
        Object result = null;
        if (defValue instanceof Boolean) {
            result = prefs.getBoolean(key, (Boolean)defValue);
        } else if (defValue instanceof Integer) {
            result = prefs.getInt(key, (Integer)defValue);
        } else if (defValue instanceof Float) {
            result = prefs.getFloat(key, (Float)defValue);
        } else if (defValue instanceof Long) {
            result = prefs.getLong(key, (Long)defValue);
        } else if (defValue instanceof String) {
            result = prefs.getString(key, (String)defValue);
        }
        return result;
    }

    public static Object getFromFile(final Context context, final String fileName, final String key,  final Object defValue) {
        final SharedPreferences preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        return readValue(preferences, key, defValue);
    }

    public static Object get(final Context context, final String key, final Object defValue) {
        return getFromFile(context, prefsName, key, defValue);
    }

    /**
     * Decodes a hex string whose bytes are chained with XOR against the previous byte and the key.
     */
    public static String decodeString(String str, int key) {
        try {
            char[] src = str.toCharArray();
            byte[] buffer = new byte[src.length / 2];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) ("".indexOf(src[i * 2]) << 4 | "".indexOf(src[i * 2 + 1]));
            }
            int encryptKey = key;
            encryptKey = encryptKey ^ 123;
            int len = buffer.length;
            int prevKey = 56 ^ buffer[0];
            buffer[0] = (byte) prevKey;
            for (int j = 1; j < len; j++) {
                int tmp = buffer[j];
                buffer[j] = (byte) ((tmp ^ prevKey) ^ encryptKey);
                prevKey = tmp;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
