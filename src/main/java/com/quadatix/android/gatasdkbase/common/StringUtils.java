package com.quadatix.android.gatasdkbase.common;

public class StringUtils {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null becomes "", so a value read back is never null.
     */
    public static String normalize(String s) {
        return s == null ? "" : s;
    }
}
