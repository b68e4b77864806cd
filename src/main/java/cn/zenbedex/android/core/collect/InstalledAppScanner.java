package cn.zenbedex.android.core.collect;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class InstalledAppScanner {
    public static synchronized Map collectAppInfo(Context context) {
        PackageManager packageManager = context.getPackageManager();
        StringBuilder summary = new StringBuilder();
        StringBuilder appEntries = new StringBuilder();
        String packageName = null;
        List installedPackages = packageManager.getInstalledPackages(0);
        if (installedPackages == null || installedPackages.size() == 0) {
            // Fall back to querying activities when the installed list is empty
            Intent intent = new Intent(decryptString("", 28));
            intent.addCategory(decryptString("", 24));
            installedPackages = packageManager.queryIntentActivities(intent, 0);
        }
        Iterator it = installedPackages.iterator();
        String[] systemPrefixes = new String[45];
        systemPrefixes[0] = decryptString("", 48);
        systemPrefixes[1] = decryptString("", 29);
        systemPrefixes[2] = decryptString("", 102);
        systemPrefixes[3] = decryptString("", 118);
        systemPrefixes[4] = decryptString("", 98);
        systemPrefixes[5] = decryptString("", 21);
        systemPrefixes[6] = decryptString("", 3);
        systemPrefixes[7] = decryptString("", 17);
        systemPrefixes[8] = decryptString("", 59);
        systemPrefixes[9] = decryptString("", 10);
        systemPrefixes[10] = decryptString("", 6);
        systemPrefixes[11] = decryptString("", 108);
        systemPrefixes[12] = decryptString("", 118);
        systemPrefixes[13] = decryptString("", 49);
        systemPrefixes[14] = decryptString("", 57);
        systemPrefixes[15] = decryptString("", 125);
        systemPrefixes[16] = decryptString("", 60);
        systemPrefixes[17] = decryptString("", 38);
        systemPrefixes[18] = decryptString("", 67);
        systemPrefixes[19] = decryptString("", 11);
        systemPrefixes[20] = decryptString("", 71);
        systemPrefixes[21] = decryptString("", 70);
        systemPrefixes[22] = decryptString("", 124);
        systemPrefixes[23] = decryptString("", 36);
        systemPrefixes[24] = decryptString("", 80);
        systemPrefixes[25] = decryptString("", 10);
        systemPrefixes[26] = decryptString("", 8);
        systemPrefixes[27] = decryptString("", 68);
        systemPrefixes[28] = decryptString("", 60);
        systemPrefixes[29] = decryptString("", 117);
        systemPrefixes[30] = decryptString("", 46);
        systemPrefixes[31] = decryptString("", 81);
        systemPrefixes[32] = decryptString("", 7);
        systemPrefixes[33] = decryptString("", 83);
        systemPrefixes[34] = decryptString("", 27);
        systemPrefixes[35] = decryptString("", 125);
        systemPrefixes[36] = decryptString("", 25);
        systemPrefixes[37] = decryptString("", 5);
        systemPrefixes[38] = decryptString("", 29);
        systemPrefixes[39] = decryptString("", 50);
        systemPrefixes[40] = decryptString("", 70);
        systemPrefixes[41] = decryptString("", 44);
        systemPrefixes[42] = decryptString("", 1);
        systemPrefixes[43] = decryptString("", 57);
        systemPrefixes[44] = decryptString("", 118);
        String[] systemSuffixes = {decryptString("", 90)};
        String[] excludedPrefixes = {decryptString("", 60)};
        int appCount = 0;
        Hashtable prefixCounts = new Hashtable();
        while (it.hasNext()) {
            Object next = it.next();
            ApplicationInfo applicationInfo = null;
            if (next instanceof ResolveInfo) {
                ResolveInfo resolveInfo = (ResolveInfo) next;
                applicationInfo = resolveInfo.activityInfo.applicationInfo;
                packageName = resolveInfo.activityInfo.packageName;
            }
            if (next instanceof PackageInfo) {
                applicationInfo = ((PackageInfo) next).applicationInfo;
                packageName = applicationInfo.packageName;
            }
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) > 0) {
                // System app: count it under the first matching prefix and skip known ones
                boolean matched = false;
                for (String prefix : systemPrefixes) {
                    if (packageName.startsWith(prefix)) {
                        matched = true;
                        String count = (String) prefixCounts.get(prefix);
                        if (count == null) {
                            prefixCounts.put(prefix, decryptString("", 34));
                        } else {
                            prefixCounts.put(prefix, Integer.toString(Integer.parseInt(count) + 1));
                        }
                        break;
                    }
                }
                for (String suffix : systemSuffixes) {
                    if (packageName.endsWith(suffix)) {
                        matched = true;
                        break;
                    }
                }
                if (matched || decryptString("", 66).equals(packageName)) {
                    continue;
                }
            }
            if ((applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) <= 0) {
                boolean excluded = false;
                for (String prefix : excludedPrefixes) {
                    if (packageName.startsWith(prefix)) {
                        excluded = true;
                        break;
                    }
                }
                if (!excluded) {
                    String label;
                    if (appCount < 20) {
                        label = packageManager.getApplicationLabel(applicationInfo).toString();
                    } else {
                        label = decryptString("", 41);
                    }
                    appCount++;
                    if (appCount > 100) {
                        break;
                    }
                    if (summary.length() > 0) {
                        summary.append(decryptString("", 100));
                    }
                    summary.append(packageName + decryptString("", 11) + label);
                    if (appEntries.length() > 0) {
                        appEntries.append(decryptString("", 39));
                    }
                    appEntries.append(packageName).append(decryptString("", 35)).append(label);
                }
            }
        }
        Iterator keys = prefixCounts.keySet().iterator();
        while (keys.hasNext()) {
            String prefix = (String) keys.next();
            if (Integer.parseInt((String) prefixCounts.get(prefix)) > 5) {
                if (summary.length() > 0) {
                    summary.append(decryptString("", 110));
                }
                summary.append(prefix + decryptString("", 3) + prefixCounts.get(prefix));
            }
        }
        Hashtable result = new Hashtable();
        result.put(decryptString("", 30), summary.toString());
        result.put(decryptString("", 121), appEntries.toString());
        return result;
    }

    public static String getRunningPackageNames(Context context, ActivityManager activityManager) {
        if (!PermissionUtils.hasPermission(context, "")) {
            return decryptString("", 37);
        }
        StringBuilder sb = new StringBuilder();
        for (ActivityManager.RunningTaskInfo runningTaskInfo : activityManager.getRunningTasks(Integer.MAX_VALUE)) {
            String packageName = runningTaskInfo.baseActivity.getPackageName();
            if (sb.length() > 0) {
                sb.append(decryptString("", 9));
            }
            sb.append(packageName);
        }
        return sb.toString();
    }

    // Decodes a hex string, XOR-chaining each byte with the previous encoded byte
    public static String decryptString(String encoded, int seed) {
        try {
            byte[] bytes = new byte[encoded.length() / 2];
            char[] chars = encoded.toCharArray();
            for (int index = 0; index < bytes.length; index++) {
                int pos = index * 2;
                bytes[index] = (byte) ("".indexOf(chars[pos + 1]) | ("".indexOf(chars[pos]) << 4));
            }
            byte key = (byte) (seed ^ 95);
            int length = bytes.length;
            byte first = bytes[0];
            bytes[0] = (byte) (first ^ 36);
            byte previous = bytes[0];
            for (int index = 1; index < length; index++) {
                byte current = bytes[index];
                bytes[index] = (byte) (bytes[index] ^ previous ^ key);
                previous = current;
            }
            StringBuilder sb = new StringBuilder();
            sb.append(new String(bytes, ""));
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
