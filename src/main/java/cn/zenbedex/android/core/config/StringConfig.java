package cn.zenbedex.android.core.config;

import cn.zenbedex.android.shell.settings.Constants;

public class StringConfig {
    public static final String encodedFirst = decode("", 110);
    public static final String encodedSecond = decode("", 70);
    public static final String productionUrl = decode("", 45);
    public static final String profilePath = decode("", 103);
    public static final String sandboxUrl = decode("", 55);
    public static final String encodedSixth = decode("", 57);
    public static final String version = Constants.VERSION;

    public static String decode(String code, int key) {
        try {
            int len = code.length() / 2;
            char[] chars = code.toCharArray();
            byte[] bts = new byte[len];
            for (int i = 0; i < len; i++) {
                bts[i] = (byte) ((("".indexOf(chars[i * 2]) << 4) | "".indexOf(chars[i * 2 + 1])));
            }
            key = (byte) (key ^ 26);
            int length = bts.length;
            bts[0] = (byte) (bts[0] ^ 50);
            byte prev = bts[0];

            for (int i = 1; i < length; i++) {
                byte current = bts[i];
                bts[i] = (byte) (bts[i] ^ prev ^ key);
                prev = current;
            }
            return new String(bts, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
