package com.quadatix.android.gatasdkbase.internal.cps.fallback;

import android.content.Context;

import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * CPS tag that a channel packer left in the APK as an empty entry "META-INF/cpstag_TAG"; "" when
 * there is none.
 */
public class FallbackTagReader {

    private static final String PREFIX = "META-INF/cpstag_";

    public static String readTag(Context context) {
        try (ZipFile apk = new ZipFile(context.getApplicationInfo().sourceDir)) {
            Enumeration<? extends ZipEntry> entries = apk.entries();
            while (entries.hasMoreElements()) {
                String name = entries.nextElement().getName();
                if (name.startsWith(PREFIX)) {
                    return name.substring(PREFIX.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
