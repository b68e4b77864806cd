package com.quadatix.android.gatasdkbase.common;

import android.app.Activity;
import android.util.Log;

/**
 * The SDK's one logger; everything goes to logcat under the tag "GATA".
 */
public class Logger {

    private static final String TAG = "GATA";

    public static void log(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void log(Throwable e) {
        Log.e(TAG, String.valueOf(e), e);
    }

    public static void debug(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }

    public static void error(String msg) {
        Log.e(TAG, String.valueOf(msg));
    }

    public static void logException(Throwable e) {
        log(e);
    }

    public static String getActivityInfo(Activity activity) {
        return "activity:" + activity.getClass().getName() + " package:" + activity.getPackageName();
    }
}
