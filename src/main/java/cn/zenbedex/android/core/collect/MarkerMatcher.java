package cn.zenbedex.android.core.collect;

import android.text.TextUtils;

public class MarkerMatcher {
        private static final String marker = decryptString("", 124);

        public static boolean containsMarker(String str) {
                return (TextUtils.isEmpty(str) || !str.contains(marker)) ? false : true;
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
                        byte key = (byte) (seed ^ 50);
                        int length = bytes.length;
                        byte first = bytes[0];
                        bytes[0] = (byte) (first ^ 125);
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
