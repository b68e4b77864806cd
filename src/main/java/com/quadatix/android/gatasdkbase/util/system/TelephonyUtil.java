/*
 * Reads device identifiers from the telephony service. getDeviceId returns the primary ID, or null
 * when the phone-state permission is missing on Android 6.0 and later or the call throws.
 * getMultiSimDeviceIds takes such an ID and appends the ID of each slot 0 to 3, found through the
 * hidden-by-signature getDeviceId(int) by reflection, giving five comma-separated fields.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.lang.reflect.Method;

import com.quadatix.android.gatasdkbase.common.Logger;

/**
 * Retrieving telephony device identifiers.
 */

public class TelephonyUtil {
  /**
   * Retrieving the phone unique identifier (IMEI).
   *
   * @param context The application context.
   * @return The phone unique identifier (IMEI). Maybe null or empty.
   */
  public static String getDeviceId(Context context) {
    String result = null;
    try {
      TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      // Context.checkSelfPermission exists only from Android 6.0, hence the version test; older
      // versions grant the permission at install time.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
          != PackageManager.PERMISSION_GRANTED) {
        return result;
      }

      result = manager.getDeviceId();
    } catch (Exception ex) {
      Logger.logException(ex);
    }

    return result;
  }

  /**
   * 获取多卡设备的IMEI值，多个值以半角逗号分隔
   *
   * @param imeiStr 外层获取到的单个IMEI值
   * @return 以逗号分隔的IMEI串
   */
  public static String getMultiSimDeviceIds(Context context, String imeiStr) {
    String simIMEI = imeiStr;
    if (TextUtils.isEmpty(imeiStr)) {
      return "";
    }
    try {
      TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
          && context.checkSelfPermission(Manifest.permission.READ_PHONE_STATE)
          != PackageManager.PERMISSION_GRANTED) {
        // Without the permission the given ID is padded with four empty fields, so "A" becomes
        // "A,,,,".
        return simIMEI + ",,,,";
      }
      Method method = telephonyManager.getClass().getMethod("getDeviceId", int.class);
      if (method != null) {
        // A null slot ID is added by string concatenation as the text "null".
        String deviceId0 = (String) method.invoke(telephonyManager, 0);
        simIMEI += "," + deviceId0;
        // If a later slot throws, the IDs already appended are kept and the rest are left off.
        try {
          String deviceId1 = (String) method.invoke(telephonyManager, 1);
          simIMEI += "," + deviceId1;
          String deviceId2 = (String) method.invoke(telephonyManager, 2);
          simIMEI += "," + deviceId2;
          String deviceId3 = (String) method.invoke(telephonyManager, 3);
          simIMEI += "," + deviceId3;
        } catch (Exception e) {
          Logger.logException(e);
        }
      }
    } catch (Exception ex) {
      Logger.logException(ex);
    }
    // If reflection failed before any slot was appended, four empty fields are added so callers
    // still get five fields; otherwise "A" becomes "A,id0,id1,id2,id3".
    if (!simIMEI.contains(",")) {
      simIMEI += ",,,,";
    }
    return simIMEI;
  }
}
