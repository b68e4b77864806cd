package cn.zenbedex.android.core.payload;

import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.StatFs;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.Display;

import java.io.File;
import java.lang.reflect.Modifier;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONObject;

public class ApiProbe {
    public static final List probes = new ArrayList();
    public static String found = "";
    private Map records = new HashMap();
    public String className;
    public Class[] paramTypes;
    public String methodName;
    public int apiId;

    static {
        probes.add(new ApiProbe(0, Settings.System.class.getName(), decryptString("", 69), new Class[]{ContentResolver.class, String.class}));
        probes.add(new ApiProbe(1, SharedPreferences.Editor.class.getName(), decryptString("", 65), new Class[]{String.class, String.class}));
        probes.add(new ApiProbe(3, TelephonyManager.class.getName(), decryptString("", 89), new Class[0]));
        probes.add(new ApiProbe(4, TelephonyManager.class.getName(), decryptString("", 43), new Class[0]));
        probes.add(new ApiProbe(5, TelephonyManager.class.getName(), decryptString("", 125), new Class[0]));
        probes.add(new ApiProbe(6, TelephonyManager.class.getName(), decryptString("", 114), new Class[0]));
        probes.add(new ApiProbe(7, TelephonyManager.class.getName(), decryptString("", 24), new Class[0]));
        probes.add(new ApiProbe(8, TelephonyManager.class.getName(), decryptString("", 94), new Class[0]));
        probes.add(new ApiProbe(9, TelephonyManager.class.getName(), decryptString("", 114), new Class[0]));
        probes.add(new ApiProbe(10, TelephonyManager.class.getName(), decryptString("", 68), new Class[0]));
        probes.add(new ApiProbe(11, TelephonyManager.class.getName(), decryptString("", 52), new Class[0]));
        probes.add(new ApiProbe(12, TelephonyManager.class.getName(), decryptString("", 78), new Class[0]));
        probes.add(new ApiProbe(13, TelephonyManager.class.getName(), decryptString("", 79), new Class[0]));
        probes.add(new ApiProbe(14, TelephonyManager.class.getName(), decryptString("", 19), new Class[0]));
        probes.add(new ApiProbe(15, WifiInfo.class.getName(), decryptString("", 116), new Class[0]));
        probes.add(new ApiProbe(16, WifiInfo.class.getName(), decryptString("", 52), new Class[0]));
        probes.add(new ApiProbe(17, WifiInfo.class.getName(), decryptString("", 123), new Class[0]));
        probes.add(new ApiProbe(18, WifiInfo.class.getName(), decryptString("", 11), new Class[0]));
        probes.add(new ApiProbe(19, WifiManager.class.getName(), decryptString("", 104), new Class[0]));
        probes.add(new ApiProbe(20, WifiManager.class.getName(), decryptString("", 61), new Class[0]));
        probes.add(new ApiProbe(21, WifiManager.class.getName(), decryptString("", 108), new Class[0]));
        probes.add(new ApiProbe(22, NetworkInterface.class.getName(), decryptString("", 1), new Class[0]));
        probes.add(new ApiProbe(23, Proxy.class.getName(), decryptString("", 124), new Class[]{Context.class}));
        probes.add(new ApiProbe(24, Proxy.class.getName(), decryptString("", 55), new Class[]{Context.class}));
        probes.add(new ApiProbe(25, System.class.getName(), decryptString("", 22), new Class[]{String.class}));
        probes.add(new ApiProbe(26, PackageManager.class.getName(), decryptString("", 5), new Class[]{String.class}));
        probes.add(new ApiProbe(27, PackageManager.class.getName(), decryptString("", 84), new Class[]{String.class, Integer.TYPE}));
        probes.add(new ApiProbe(28, PackageManager.class.getName(), decryptString("", 22), new Class[]{Integer.TYPE}));
        probes.add(new ApiProbe(29, File.class.getName(), decryptString("", 110), new Class[0]));
        probes.add(new ApiProbe(30, ActivityManager.class.getName(), decryptString("", 65), new Class[]{Integer.TYPE}));
        probes.add(new ApiProbe(31, ComponentName.class.getName(), decryptString("", 54), new Class[0]));
        probes.add(new ApiProbe(32, Modifier.class.getName(), decryptString("", 19), new Class[]{Integer.TYPE}));
        probes.add(new ApiProbe(33, Debug.class.getName(), decryptString("", 102), new Class[0]));
        probes.add(new ApiProbe(34, android.os.Process.class.getName(), decryptString("", 32), new Class[0]));
        probes.add(new ApiProbe(35, TimeZone.class.getName(), decryptString("", 29), new Class[0]));
        probes.add(new ApiProbe(36, TimeZone.class.getName(), decryptString("", 0), new Class[0]));
        probes.add(new ApiProbe(37, Locale.class.getName(), decryptString("", 105), new Class[0]));
        probes.add(new ApiProbe(38, Intent.class.getName(), decryptString("", 75), new Class[]{String.class}));
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            probes.add(new ApiProbe(39, Intent.class.getName(), decryptString("", 83), new Class[]{String.class}));
            probes.add(new ApiProbe(2, decryptString("", 122), decryptString("", 44), new Class[]{String.class, String.class}));
            probes.add(new ApiProbe(63, decryptString("", 57), decryptString("", 2), new Class[]{String.class}));
        }
        probes.add(new ApiProbe(40, Intent.class.getName(), decryptString("", 108), new Class[]{String.class, Boolean.TYPE}));
        probes.add(new ApiProbe(41, Intent.class.getName(), decryptString("", 71), new Class[]{String.class, Byte.TYPE}));
        probes.add(new ApiProbe(42, Intent.class.getName(), decryptString("", 23), new Class[]{String.class, Short.TYPE}));
        probes.add(new ApiProbe(43, Intent.class.getName(), decryptString("", 112), new Class[]{String.class, Character.TYPE}));
        probes.add(new ApiProbe(44, Intent.class.getName(), decryptString("", 98), new Class[]{String.class, Integer.TYPE}));
        probes.add(new ApiProbe(45, Intent.class.getName(), decryptString("", 91), new Class[]{String.class, Long.TYPE}));
        probes.add(new ApiProbe(46, Intent.class.getName(), decryptString("", 57), new Class[]{String.class, Float.TYPE}));
        probes.add(new ApiProbe(47, Intent.class.getName(), decryptString("", 22), new Class[]{String.class, Double.TYPE}));
        probes.add(new ApiProbe(48, Intent.class.getName(), decryptString("", 23), new Class[]{String.class}));
        probes.add(new ApiProbe(49, Display.class.getName(), decryptString("", 37), new Class[0]));
        probes.add(new ApiProbe(50, Display.class.getName(), decryptString("", 53), new Class[0]));
        probes.add(new ApiProbe(51, BluetoothAdapter.class.getName(), decryptString("", 70), new Class[0]));
        probes.add(new ApiProbe(52, Settings.Secure.class.getName(), decryptString("", 77), new Class[]{ContentResolver.class, String.class}));
        probes.add(new ApiProbe(53, ActivityManager.class.getName(), decryptString("", 93), new Class[]{ActivityManager.MemoryInfo.class}));
        probes.add(new ApiProbe(54, StatFs.class.getName(), decryptString("", 100), new Class[0]));
        probes.add(new ApiProbe(55, StatFs.class.getName(), decryptString("", 85), new Class[0]));
        probes.add(new ApiProbe(56, StatFs.class.getName(), decryptString("", 69), new Class[0]));
        probes.add(new ApiProbe(57, StatFs.class.getName(), decryptString("", 105), new Class[0]));
        probes.add(new ApiProbe(58, StatFs.class.getName(), decryptString("", 41), new Class[0]));
        probes.add(new ApiProbe(59, StatFs.class.getName(), decryptString("", 105), new Class[0]));
        probes.add(new ApiProbe(60, Location.class.getName(), decryptString("", 87), new Class[0]));
        probes.add(new ApiProbe(61, Location.class.getName(), decryptString("", 98), new Class[0]));
        probes.add(new ApiProbe(62, InetAddress.class.getName(), decryptString("", 96), new Class[0]));
        probes.add(new ApiProbe(64, LocationManager.class.getName(), decryptString("", 87), new Class[]{String.class}));
    }

    public ApiProbe(int apiId, String className, String methodName, Class[] paramTypes) {
        this.apiId = apiId;
        this.className = className;
        this.methodName = methodName;
        this.paramTypes = paramTypes;
    }

    public ApiProbe() {
    }

    public static int findProbeId(String signature) {
        Iterator iterator = probes.iterator();
        ApiProbe probe;
        do {
            if (!iterator.hasNext()) {
                return -1;
            }
            probe = (ApiProbe) iterator.next();
        } while (!signature.contains(probe.className) || !signature.contains(probe.methodName) || !signature.contains(describeParams(probe.paramTypes)));

        return probe.apiId;
    }

    // Appends the names of probed methods that are declared native.
    public static void collectNativeMethods() {
        try {
            Iterator iterator = probes.iterator();
            while (true) {
                ApiProbe probe;
                if (iterator.hasNext()) {
                    probe = (ApiProbe) iterator.next();
                    int modifiers;
                    try {
                        modifiers = Class.forName(probe.className).getDeclaredMethod(probe.methodName, probe.paramTypes).getModifiers();
                    } catch (Exception e) {
                        // A class or method missing on this platform skips this probe only.
                        continue;
                    }
                    if ((modifiers & Modifier.NATIVE) != 0) {
                        if (decryptString("", 110).equals(probe.methodName)) {
                            continue;
                        }
                        found = found + probe.methodName + ':';
                    }
                    continue;
                }
                break;
            }
        } catch (Exception e) {
        }

    }

    // Flags stack frames whose caller is a native method with the same class and name.
    public static void collectNativeFrames() {
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        if (stackTrace == null) {
            return;
        }

        for (int i = 0; i < stackTrace.length - 1; i++) {
            String frameMethod = stackTrace[i].getMethodName();
            String frameClass = stackTrace[i].getClassName();
            if ((frameMethod != null) && (frameMethod.equals(stackTrace[(i + 1)].getMethodName())) && (frameClass.equals(stackTrace[(i + 1)].getClassName())) && (stackTrace[(i + 1)].isNativeMethod()) && (!frameClass.contains(decryptString("", 15)))) {
                found = found + decryptString("", 82) + frameClass + decryptString("", 64) + frameMethod;
            }
        }
    }

    private static String describeParams(Class[] types) {
        StringBuilder builder = new StringBuilder();
        int count = types.length;
        for (int j = 0; j < count; j++) {
            Class type = types[j];
            if (builder.length() > 0) {
                builder.append(decryptString("", 78));
            }
            builder.append(type.getName());
        }
        return builder.toString();
    }

    // Hex-decodes the input, then undoes a chained XOR keyed by the given number.
    public static String decryptString(String s, int key) {
        try {
            byte[] input = new byte[s.length() / 2];
            char[] sArray = s.toCharArray();

            for (int i = 0; i < input.length; i++) {
                byte b = (byte) (("".indexOf(sArray[(i * 2)]) << 4) | "".indexOf(sArray[(i * 2 + 1)]));

                input[i] = b;
            }
            int k = (key ^ 0x1F);
            int inputLength = input.length;
            int index = 0;
            byte prevTemp = (byte) 91;
            byte currTemp = input[index];

            input[0] = (byte) (currTemp ^ prevTemp);
            currTemp = input[0];
            while (index < inputLength - 1){
                byte temp = input[index + 1];
                input[index + 1] = (byte) (input[index + 1] ^ currTemp ^ k);
                currTemp = temp;
                index++;
            }
            return new String(input, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public void clear() {
        this.records.clear();
    }

    public void addRecord(String methodName, int record) {
        if (!this.records.containsKey(methodName)) {
            ArrayList list = new ArrayList();
            list.add(record);
            this.records.put(methodName, list);
        } else {
            ((List) this.records.get(methodName)).add(record);
        }
    }

    @Override
    public String toString() {
        JSONObject json = new JSONObject(this.records);

        return json.toString();
    }
}
