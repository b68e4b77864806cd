package cn.zenbedex.android.core.device;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;

import cn.zenbedex.android.core.collect.FileReaderUtil;
import cn.zenbedex.android.core.collect.PackageProbeCollector;
import cn.zenbedex.android.core.payload.ApiProbe;
import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.File;
import java.lang.reflect.Method;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class DeviceInfoUtil {

    // MAC of the interface that holds the address
    static String getMacByHost(String ip) {
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                byte[] mac = nif.getHardwareAddress();
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (address.getHostAddress().equals(ip) && mac != null) {
                        StringBuilder sb = new StringBuilder();
                        for (byte b : mac) {
                            sb.append(sb.length() > 0 ? ":" : "").append(String.format("%02x", b));
                        }
                        return sb.toString();
                    }
                }
            }
        } catch (Exception e) {
        }
        return "";
    }

    // DNS servers of the active network, comma separated
    static String getDnsServers(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        LinkProperties properties = connectivityManager.getLinkProperties(connectivityManager.getActiveNetwork());
        StringBuilder sb = new StringBuilder();
        if (properties != null) {
            for (InetAddress dns : properties.getDnsServers()) {
                sb.append(sb.length() > 0 ? "," : "").append(dns.getHostAddress());
            }
        }
        return sb.toString();
    }

    // the named system properties
    static Map<String, String> getNetworkInfoMap(Context context, String... keys) {
        Map<String, String> values = new HashMap<String, String>();
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            for (String key : keys) {
                values.put(key, (String) get.invoke(null, key));
            }
        } catch (Exception e) {
        }
        return values;
    }

    // MD5 of the listing of the system directory
    static String getFileListMd5() {
        String[] names = Environment.getRootDirectory().list();
        Arrays.sort(names);
        return HelperJNI.simplemd5(Arrays.toString(names).getBytes());
    }

    static String getBluetoothAddress(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter == null ? "" : adapter.getAddress();
    }

    static String getBaseBandVersion() {
        return Build.getRadioVersion();
    }

    // 0x10 when the app's data directory is not its own (the app runs inside another one)
    static int getBoxedValue() {
        Context context = DeviceInfoCollector.context;
        return context.getApplicationInfo().dataDir.endsWith(context.getPackageName()) ? 0 : 0x10;
    }

    // 1 when one of the probed packages is installed
    static int getInstalledAppFlags(Context context) {
        String found = PackageProbeCollector.getInstance().collectPresentProbes(context.getPackageManager());
        return "[]".equals(found) ? 0 : 1;
    }

    // 2 when the current stack holds hooked (doubled native) frames
    static int getStackTraceFlags() {
        String before = ApiProbe.found;
        ApiProbe.collectNativeFrames();
        return before.equals(ApiProbe.found) ? 0 : 2;
    }

    // 4 when a tracer is attached to the process
    static int getProcessFlags() {
        Map status = FileReaderUtil.readMatchingLines("/proc/self/status", Collections.singletonList("TracerPid"), ":");
        Object tracer = status.get("TracerPid");
        return tracer == null || "0".equals(tracer) ? 0 : 4;
    }

    // 1 when this thread runs under a class loader other than the SDK's own
    static int detectClassLoaderHook() {
        return DeviceInfoUtil.class.getClassLoader() == Thread.currentThread().getContextClassLoader() ? 0 : 1;
    }

    static String getAppSignatureMd5(Context context) {
        return cn.zenbedex.android.shell.common.DeviceInfo.getSignatureMd5(context);
    }

    // the app's version code
    static String getReservedValue(Context context) {
        try {
            return String.valueOf(context.getPackageManager().getPackageInfo(context.getPackageName(), 0).getLongVersionCode());
        } catch (Exception e) {
            return "";
        }
    }

    // MD5 of the app's APK file
    static String getApkFileMd5(Context context) {
        try {
            return HelperJNI.simplemd5(Files.readAllBytes(new File(context.getPackageCodePath()).toPath()));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAppVersionId(Context context) {
        return cn.zenbedex.android.shell.common.DeviceInfo.getAppVersionInfo(context);
    }
}
