package cn.zenbedex.android.core.collect;

import android.content.pm.PackageManager;

/**
 * 检查已安装的packageName  <br>
 **/
public class PackageCountChecker {

    private static final String packageNameOne = decode("", 52);
    private static final String packageNameTwo = decode("", 42);
    private static final String packageNameThree = decode("", 14);
    private static final String packageNameFour = decode("", 127);
    private static final String packageNameFive = decode("", 119);

    private static final String[] packageNames = new String[]{packageNameOne, packageNameTwo, packageNameThree, packageNameFour, packageNameFive};

    public static boolean hasEnoughPackages(PackageManager pm) {
        int count = 0;
        for (String packageName : packageNames) {
            if (SystemUtils.getPackageInfo(pm, packageName) != null) {
                count++;
            }
        }
        return count >= 3;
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
            key = (byte) (key ^ 91);
            int len = ib.length;
            ib[0] = (byte) (ib[0] ^ 105);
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
