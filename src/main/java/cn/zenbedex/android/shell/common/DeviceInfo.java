/*
 * Static helpers that read app and device details: manifest meta-data values, package version, the
 * current process name, and a digest of the first signing certificate. They also build a combined
 * device string. A string decoder supplies the meta-data keys, separators and log text. Most
 * getters swallow failures and return null or an empty string instead of throwing.
 */
package cn.zenbedex.android.shell.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;

import cn.zenbedex.android.shell.utils.LogUtil;

import java.util.Arrays;
import java.util.List;

public class DeviceInfo {

    public static String getAppKey(Context context) {
        String appkey = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            // Any failure is swallowed and null is returned, including a manifest without a
            // meta-data bundle.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            appkey = applicationInfo.metaData.getString(decryptString("",78));
        } catch (Exception e) {           
        }
        return appkey;
    }

    public static String getAppChannel(Context context) {
        String channel = null;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            channel = applicationInfo.metaData.getString(decryptString("",76));
        } catch (Exception e) {
            // Unlike getAppKey, a failure is logged before null is returned.
            LogUtil.err(decryptString("",76)+CollectorError.catchErr(e));            
        }
        return channel;
    }

    public static String getAppVersionInfo(Context context) {
        String versionInfo = "";
        if (context == null) {
            return versionInfo;
        }
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packInfo = packageManager.getPackageInfo(packageName, 0);
            String versionName = packInfo.versionName;
            // Result is the package name, a separator and the versionName; a null context or a
            // failed lookup gives an empty string.
            versionInfo = packageName + decryptString("",62) + versionName;
        } catch (Exception e) {          
        }
        return versionInfo;
    }

    public static String getProcessName(Context context) {
        String currentProcName = "";
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService("");
        List<ActivityManager.RunningAppProcessInfo> processInfoList = am.getRunningAppProcesses();
        try {
            // Returns the name of the entry whose pid equals this process's pid, which tells the
            // main process apart from the app's other processes; no match gives an empty string.
            for (ActivityManager.RunningAppProcessInfo p : processInfoList) {
                if (p.pid == pid) {
                    currentProcName = p.processName;
                    return currentProcName;
                }
            }
        } catch (Exception e) {
           
        }
        return currentProcName;
    }

    public static String getDeviceInfo(Context context) {
        String abiType;

        // Before API 21 only the two legacy ABI fields exist. Both branches are formatted by
        // Arrays.toString, e.g. [arm64-v8a, armeabi-v7a].
        if (Build.VERSION.SDK_INT < 21) {
            String abi1 = Build.CPU_ABI;
            String abi2 = Build.CPU_ABI2;
            abiType = Arrays.toString(new String[]{abi1, abi2});
        } else {
            abiType = Arrays.toString(Build.SUPPORTED_ABIS);
        }
        String n = HelperJNI.n1();

        // Joins brand, model, SDK level, signature digest, ABI list and the HelperJNI.n1 value in
        // that order, with decoded separators between them.
        return Build.BRAND + decryptString("",47) + Build.MODEL
                + decryptString("",83) + Build.VERSION.SDK_INT + decryptString("",69) + getSignatureMd5(context)
                + decryptString("",60) + abiType + decryptString("",127) + n;
    }

    public static String getSignatureMd5(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            Signature[] signatures = pi.signatures;
            // Only the first signature is used; a missing package, an empty array or any other
            // exception yields an empty string.
            Signature signature = signatures[0];
            return HelperJNI.simplemd5(signature.toByteArray());
        } catch (Exception e) {
            return "";
        }
    }

    public static String decryptString(String instr, int key) {

        try {
            int length = instr.length() / 2;

            char[] arrs = instr.toCharArray();

            byte[] bout = new byte[length];

            for (int i = 0; i < length; i++) {

                // Each pair of characters becomes one byte: the first character's position in the
                // lookup string gives the high four bits, the second's the low four.
                bout[i] = (byte) (("".indexOf(arrs[2 * i]) << 4) | ("".indexOf(arrs[2 * i + 1])));
            }

            // Key mask for this class, e.g. key 18 gives 18 ^ 0x68 = 0x7A.
            byte k = (byte) (key ^ 0x68);

            int bsize = bout.length;

            // The first byte needs only the fixed 0x69 mask. An input under two characters leaves
            // bout empty, so this throws and null is returned.
            byte pre = (byte) (bout[0] ^ 0x69);

            bout[0] = pre;

            byte next = 0;

            for (int i = 1; i < bsize; i++) {

                next = bout[i];

                // Each later byte is unmasked with k and the byte before it. For i = 1, pre is the
                // decoded first byte; after that it is the still-encoded previous byte.
                bout[i] = (byte) (bout[i] ^ pre ^ k);

                pre = next;
            }

            return new String(bout, "");

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

}
