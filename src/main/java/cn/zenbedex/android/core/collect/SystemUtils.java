package cn.zenbedex.android.core.collect;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.List;

public class SystemUtils {

    /**
     * Decodes a hex string whose bytes are chained with XOR against the previous byte and the key.
     */
    public static String decodeString(String str, int key) {
        try {
            char[] src = str.toCharArray();
            byte[] buffer = new byte[src.length / 2];
            for (int i = 0; i < buffer.length; i++) {
                buffer[i] = (byte) ("".indexOf(src[i * 2]) << 4 | "".indexOf(src[i * 2 + 1]));
            }
            int encryptKey = key;
            encryptKey = encryptKey ^ 47;
            int len = buffer.length;
            int prevKey = 45 ^ buffer[0];
            buffer[0] = (byte) prevKey;
            for (int j = 1; j < len; j++) {
                int tmp = buffer[j];
                buffer[j] = (byte) ((tmp ^ prevKey) ^ encryptKey);
                prevKey = tmp;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String runCommand(final String cmd) {
        StringBuilder result = new StringBuilder();
        Process process = null;
        if (!StringUtils.isBlank(cmd)) {
            try {
                process = Runtime.getRuntime().exec(cmd);
                BufferedReader stdInput = new BufferedReader(new InputStreamReader(process.getInputStream(), decodeString("", 80)));
                String temp;
                while ((temp = stdInput.readLine()) != null) {
                    if (!StringUtils.isBlank(temp)) {
                        if (result.length() > 0) {
                            result.append(decodeString("", 68));
                        }
                        result.append(temp);
                    }
                }
            } catch (IOException e) {
                // output read so far is returned
            } finally {
                if (null != process) {
                    try {
                        process.waitFor();
                    } catch (InterruptedException e) {
                        process.destroy();
                    }
                }
            }
        }
        return result.toString();
    }

    public static PackageInfo getPackageInfo(PackageManager packageManager, String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(packageName, 0);
        } catch (Exception e) {
            // package not available
        }
        return packageInfo;
    }

    /**
     * get mac address
     */
    @TargetApi(Build.VERSION_CODES.M)
    public static String getMacAddress() {
        String mac = "";
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
            try {
                List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
                for (NetworkInterface nif : all) {
                    if (nif.getName().equalsIgnoreCase(decodeString("", 43))) {
                        byte[] macBytes = nif.getHardwareAddress();
                        if (macBytes == null) {
                            return "";
                        }

                        StringBuilder sb = new StringBuilder();
                        for (byte b : macBytes) {
                            sb.append(String.format(decodeString("", 93), b));
                        }
                        if (sb.length() > 0) {
                            sb.deleteCharAt(sb.length() - 1);
                        }
                        return sb.toString().toLowerCase();
                    }
                }
            } catch (Exception e) {
                return mac;
            }
            return mac;
        }
        return mac;
    }

    /**
     * if debuggable, return true
     */
    public static boolean isDebuggable(final Context context) {
        if (context.getApplicationInfo() != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0)
            return true;
        return false;
    }
}
