package cn.zenbedex.android.core.collect;

import android.content.pm.PackageManager;
import android.text.TextUtils;

/**
 * 检查单一的包名  <br>
 **/
public class PackageChecker {

    private static final String targetPackage = decode("", 109);
    private static final String targetMarker = decode("", 18);

    public static boolean checkPackage(PackageManager pm, String packageName) {
        if (SystemUtils.getPackageInfo(pm, targetPackage) != null ||
                (!TextUtils.isEmpty(packageName) && packageName.contains(targetMarker))) {
            return true;
        }

        return false;
    }

    public static String decode(String str, int key) {
        try {
            int half;
            byte[] ib = new byte[half = str.length() / 2];
            char[] chars = str.toCharArray();
            int pos = 0;
            while (pos < half) {
                ib[pos] = (byte) (("".indexOf(chars[pos * 2]) << 4)
                        | "".indexOf(chars[pos * 2 + 1]));
                pos++;
            }
            key = (byte) (key ^ 67);
            int len = ib.length;
            ib[0] = (byte) (ib[0] ^ 8);
            byte prev = ib[0];
            for (int i = 1; i < len; i++) {
                byte tmp0 = ib[i];
                ib[i] = (byte) ((ib[i] ^ prev) ^ key);
                prev = tmp0;
            }
            return new String(ib, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
