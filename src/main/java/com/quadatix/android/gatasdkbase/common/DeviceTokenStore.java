package com.quadatix.android.gatasdkbase.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.quadatix.android.gatasdkbase.GATAConstant;

/**
 * The SDK's key-value store on SharedPreferences: device token, sole id, cuid, the app id and
 * channel, the saved session and the cached online-time upload.
 */
public class DeviceTokenStore {

    private static final String PREFS = "gata_store";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static String get(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    private static void put(Context context, String... keyValues) {
        SharedPreferences.Editor editor = prefs(context).edit();
        for (int i = 0; i < keyValues.length; i += 2) {
            editor.putString(keyValues[i], keyValues[i + 1]);
        }
        editor.commit();
    }

    public static void init(Context context, GATAConstant.GATACountry country) {
        put(context, "country", country.name());
    }

    public static String getDeviceToken(Context context) {
        return get(context, "device_token");
    }

    public static void saveDeviceToken(Context context, String token) {
        put(context, "device_token", token);
    }

    public static String getStoredSoleId(Context context) {
        return get(context, "sole_id");
    }

    public static void saveSoleId(Context context, String id) {
        put(context, "sole_id", id);
    }

    public static String getStoredCuid(Context context) {
        return get(context, "cuid");
    }

    public static void saveCuid(Context context, String id) {
        put(context, "cuid", id);
    }

    public static String getStoredAppId(Context context) {
        return get(context, "app_id");
    }

    public static String getStoredChannel(Context context) {
        return get(context, "channel");
    }

    public static void saveAppInfo(Context context, String appId, String channel) {
        put(context, "app_id", appId, "channel", channel);
    }

    /**
     * The saved session is the cached online-time upload, under the same keys.
     */
    public static String loadSession(Context context) {
        return getCachedUploadJson(context);
    }

    public static void saveSession(Context context, String json, String session, String time) {
        saveCachedUpload(context, json, session, time);
    }

    public static String getCachedUploadJson(Context context) {
        return get(context, "upload_json");
    }

    public static String getCachedSession(Context context) {
        return get(context, "upload_session");
    }

    public static String getCachedUploadTime(Context context) {
        return get(context, "upload_time");
    }

    public static void saveCachedUpload(Context context, String json, String session, String time) {
        put(context, "upload_json", json, "upload_session", session, "upload_time", time);
    }
}
