package com.quadatix.android.gatasdkbase.internal;

import java.security.MessageDigest;

/**
 * MD5 of a string, as 32 lowercase hex digits.
 */
public class Hasher {

    public static String hash(String s) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return s;
        }
    }
}
