package cn.zenbedex.android.core.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Iterator;

public class EnvironmentChecker {
        private static final String taskMarker = decryptString("", 117);
        private static final String modelMarker = decryptString("", 33);
        private static final String brandMarker = decryptString("", 109);
        private static final String keywordOne = decryptString("", 121);
        private static final String keywordTwo = decryptString("", 28);

        public static boolean isEmulatorEnvironment(Context context, String ssid) {
                if (context == null) {
                        return false;
                }
                if (!TextUtils.isEmpty(ssid) && (ssid.contains(keywordOne) || ssid.contains(keywordTwo))) {
                        return true;
                }
                String brand = Build.BRAND;
                if (brand != null && brand.length() > 30) {
                        brand = brand.substring(0, 30);
                }
                if (brandMarker.equals(brand) || modelMarker.equals(Build.MODEL)) {
                        return true;
                }
                ActivityManager am = (ActivityManager) context.getSystemService("");
                String taskList = "";
                if (PermissionUtils.hasPermission(context, "")) {
                        StringBuilder stringBuilder = new StringBuilder();
                        Iterator it = am.getRunningTasks(Integer.MAX_VALUE).iterator();
                        while (it.hasNext()) {
                                String taskName = ((ActivityManager.RunningTaskInfo) it.next()).baseActivity.getPackageName();
                                if (stringBuilder.length() > 0) {
                                        stringBuilder.append(decryptString("", 32));
                                }
                                stringBuilder.append(taskName);
                        }
                        taskList = stringBuilder.toString();
                }
                if (!TextUtils.isEmpty(taskList) && taskList.contains(taskMarker)) {
                        return true;
                }
                return false;
        }

        // Decodes a hex string, XOR-chaining each byte with the previous encoded byte
        public static String decryptString(String encoded, int seed) {
                try {
                        byte[] bytes = new byte[encoded.length() / 2];
                        char[] chars = encoded.toCharArray();
                        for (int index = 0; index < bytes.length; index++) {
                                int pos = index * 2;
                                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | ("".indexOf(chars[pos]) << 4));
                        }
                        byte key = (byte) (seed ^ 8);
                        int length = bytes.length;
                        byte first = bytes[0];
                        bytes[0] = (byte) (first ^ 85);
                        byte previous = bytes[0];
                        for (int index = 1; index < length; index++) {
                                byte current = bytes[index];
                                bytes[index] = (byte) (bytes[index] ^ previous ^ key);
                                previous = current;
                        }
                        StringBuilder sb = new StringBuilder();
                        sb.append(new String(bytes, ""));
                        return sb.toString();
                } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                }
        }
}
