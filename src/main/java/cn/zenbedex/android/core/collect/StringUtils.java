package cn.zenbedex.android.core.collect;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class StringUtils {
        private static final Pattern pattern = Pattern.compile(decryptString("",49));

        public static String intToIp(int ip) {
                return new StringBuilder().append(ip & 255).append(decryptString("", 113)).append((ip >> 8) & 255).append(decryptString("", 76)).append((ip >> 16) & 255).append(decryptString("", 49)).append((ip >> 24) & 255).toString();
        }

        public static String prefixLengthToMask(int prefixLength) {
                int mask = (-1) << (32 - prefixLength);
                return new StringBuilder().append((mask >> 24) & 255).append(decryptString("", 77)).append((mask >> 16) & 255).append(decryptString("", 95)).append((mask >> 8) & 255).append(decryptString("", 22)).append(mask & 255).toString();
        }

        public static String bytesToHex(byte[] bytes) {
                if (bytes != null) {
                        StringBuffer sb = new StringBuffer(bytes.length);
                        for (byte b : bytes) {
                                String temp = Integer.toHexString(b & 255);
                                if (temp.length() == 1) {
                                        sb.append(decryptString("", 82)).append(temp);
                                } else {
                                        sb.append(temp);
                                }
                                sb.append(decryptString("", 68));
                        }
                        return String.valueOf(sb.substring(0, sb.length() - 1));
                }
                return "";
        }

        public static boolean isBlank(String str) {
                return str == null || "".equals(str.trim()) || str.length() == 0;
        }

        public static boolean allBlank(String... strs) {
                if (strs == null) {
                        return true;
                }
                for (String str : strs) {
                        if (str != null && !"".equals(str) && str.length() > 0) {
                                return false;
                        }
                }
                return true;
        }

        public static List split(String text, String mark) {
                List list = new ArrayList();
                if (text == null || text.length() == 0) {
                        return list;
                }
                if (mark == null || mark.length() == 0) {
                        list.add(text);
                        return list;
                } else if (text.equals(mark)) {
                        return list;
                } else {
                        String rest = text;
                        while (true) {
                                int index = rest.indexOf(mark);
                                if (index == -1) {
                                        if (!isBlank(rest)) {
                                                list.add(rest);
                                        }
                                        return list;
                                } else if (index == 0) {
                                        rest = rest.substring(mark.length() + index);
                                } else if (index >= 1) {
                                        list.add(rest.substring(0, index));
                                        rest = rest.substring(mark.length() + index);
                                }
                        }
                }
        }

        public static boolean matchesPattern(String value) {
                return pattern.matcher(value).matches();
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
                        byte key = (byte) (seed ^ 127);
                        int length = bytes.length;
                        byte first = bytes[0];
                        bytes[0] = (byte) (first ^ 51);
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
