package com.quadatix.android.gatasdkbase.internal.cps.reader;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * CPS tag from the host manifest's meta-data "cps_tag"; "" when there is none.
 */
public class ManifestTagReader {

    public static String readTag(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("cps_tag") != null) {
                return info.metaData.get("cps_tag").toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
