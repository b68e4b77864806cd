/*
 * Builds a JSON array text describing each installed package that lacks the system flag, with its
 * display label, package name, version name and first install time.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InstalledAppsCollector {

  private static final String APP_NAME_KEY = "appName";
  private static final String PKG_NAME_KEY = "pkgName";
  private static final String VERSION_KEY = "version";
  private static final String INSTALL_TIME_KEY = "install_time";

  /**
   * firstInstallTime only exists from API level 9 onward, which this annotation marks.
   */
  @TargetApi(Build.VERSION_CODES.GINGERBREAD)
  public static String getInstalledApps(Context context) {
    JSONArray installedApps = new JSONArray();
    PackageManager pm = context.getPackageManager();
    List<PackageInfo> packages = pm.getInstalledPackages(0);
    for (PackageInfo packageInfo : packages) {
      // Packages carrying FLAG_SYSTEM are skipped.
      if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
        JSONObject app = new JSONObject();
        // A JSONException drops only this package's entry; the loop goes on with the rest, and an
        // empty list yields "[]".
        try {
          app.put(APP_NAME_KEY, packageInfo.applicationInfo.loadLabel(pm).toString());
          app.put(PKG_NAME_KEY, packageInfo.packageName);
          app.put(VERSION_KEY, packageInfo.versionName);
          // PackageInfo.firstInstallTime is in milliseconds since the epoch.
          app.put(INSTALL_TIME_KEY, packageInfo.firstInstallTime);
          installedApps.put(app);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return installedApps.toString();
  }
}
