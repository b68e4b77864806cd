package com.quadatix.android.gatasdkbase;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quadatix.android.gatasdkbase.common.Logger;

/**
 * Enums and server addresses of the SDK. The addresses all hang off one setting: the host app's
 * meta-data "gata_server_url" (a base address such as http://127.0.0.1:8080).
 */
public class GATAConstant {

    public enum GATACountry {
        GATA_CHINA
    }

    /**
     * ordinal() is sent as an event's "action", so the order is part of the protocol.
     */
    public enum GATAAction {
        GATA_REGIST, GATA_LOGIN, GATA_LOGOUT, GATA_TIME
    }

    public static final String SERVER_URL_KEY = "gata_server_url";

    private static GATACountry country = GATACountry.GATA_CHINA;
    private static String appId;
    private static String channel;

    public static void setCountry(GATACountry gataCountry) {
        country = gataCountry;
    }

    public static void saveAppInfo(String id, String ch) {
        appId = id;
        channel = ch;
    }

    private static String getServerUrl() {
        Context context = GATAAgent.getCurrentContext();
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get(SERVER_URL_KEY) != null) {
                return info.metaData.get(SERVER_URL_KEY).toString();
            }
        } catch (Exception e) {
            Logger.log(e);
        }
        return "";
    }

    public static String[] getAddressUrls() {
        return new String[]{getServerUrl() + "/address"};
    }

    public static String getIpListUrl() {
        return getServerUrl() + "/iplist";
    }

    public static String getUploadUrl() {
        return getServerUrl() + "/upload";
    }

    public static String getConfigUrl() {
        return getServerUrl() + "/config";
    }
}
