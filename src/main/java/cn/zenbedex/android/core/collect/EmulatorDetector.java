package cn.zenbedex.android.core.collect;

import android.os.Build;

public class EmulatorDetector {
        private static final String emulatorMarker = decryptString("", 9);

        public static boolean isEmulator() {
                String product = Build.PRODUCT;
                String device = Build.DEVICE;
                if (!emulatorMarker.equals(product) && !emulatorMarker.equals(device)) {
                        return false;
                }
                return true;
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
                        byte key = (byte) (seed ^ 99);
                        int length = bytes.length;
                        byte first = bytes[0];
                        bytes[0] = (byte) (first ^ 43);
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
