package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;
import android.os.Build;

/**
 * Tells an emulator by the build fields that the stock emulator images carry.
 */
public class EmulatorChecker {

    public static boolean isEmulator(Context context) {
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
    }
}
