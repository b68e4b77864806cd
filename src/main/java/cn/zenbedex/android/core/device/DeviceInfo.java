package cn.zenbedex.android.core.device;

import android.accessibilityservice.AccessibilityServiceInfo;
import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.content.res.Resources;
import android.graphics.Point;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.TrafficStats;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Debug;
import android.os.Environment;
import android.os.Looper;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.accessibility.AccessibilityManager;

import cn.zenbedex.android.core.DeviceState;
import cn.zenbedex.android.core.config.Config;
import cn.zenbedex.android.core.collect.EmulatorDetector;
import cn.zenbedex.android.core.collect.EnvironmentChecker;
import cn.zenbedex.android.core.collect.EnvironmentDetector;
import cn.zenbedex.android.core.collect.FileReaderUtil;
import cn.zenbedex.android.core.collect.MarkerMatcher;
import cn.zenbedex.android.core.collect.PackageChecker;
import cn.zenbedex.android.core.collect.PackageCountChecker;
import cn.zenbedex.android.core.collect.PackageProbeCollector;
import cn.zenbedex.android.core.collect.PermissionUtils;
import cn.zenbedex.android.core.collect.PrefsUtils;
import cn.zenbedex.android.core.collect.StringUtils;
import cn.zenbedex.android.core.collect.SystemUtils;
import cn.zenbedex.android.core.payload.ApiProbe;
import cn.zenbedex.android.core.payload.EventList;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;
import cn.zenbedex.android.shell.utils.LogUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.Field;
import java.lang.reflect.Member;
import java.lang.reflect.Method;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfo {

    private static final String SEPARATOR = decryptString("", 75);

    public static final String KEY_PRIMARY = decryptString("", 41);
    public static final String KEY_SECONDARY = decryptString("", 91);
    public static final String KEY_NETWORK = decryptString("", 2);
    public static final String KEY_TYPE = decryptString("", 77);
    public static final String KEY_TERTIARY = decryptString("", 35);
    public static final String KEY_QUATERNARY = decryptString("", 124);
    private static final String KEY_QUINARY = decryptString("", 76);
    private static final String KEY_SENARY = decryptString("", 82);
    private static final String KEY_SEPTENARY = decryptString("", 39);
    private static final String KEY_OCTONARY = decryptString("", 23);
    private static final String KEY_NONARY = decryptString("", 109);
    private static final String KEY_DENARY = decryptString("", 10);
    private static final String KEY_UNDENARY = decryptString("", 50);
    private static final String KEY_DUODENARY = decryptString("", 121);
    private static final String KEY_TREDENARY = decryptString("", 106);

    public static String cachedValue = null;
    public static int riskFlags = 0;

    public DeviceInfo() {
    }

    static String placeholder() {
        return joinValues(new Object[]{});
    }

    static String placeholderWithContext(Context ctx) {
        return joinValues(new Object[]{});
    }

    static String getBuildInfo(Context appContext) {

        int sdkVersion = Build.VERSION.SDK_INT;
        String androidVersion = Build.VERSION.RELEASE;
        String deviceModel = Build.MODEL;
        if (deviceModel != null) {
            deviceModel = deviceModel.length() > 30 ? deviceModel.substring(0, 30) : deviceModel;
        }

        String productModel = Build.PRODUCT;
        String manufacturer = Build.BRAND;
        if (manufacturer != null) {
            manufacturer = manufacturer.length() > 30 ? manufacturer.substring(0, 30) : manufacturer;
        }

        String hardwareSerial;
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.O) && PermissionUtils.hasPermission(appContext, "")) {
            hardwareSerial = Build.getSerial();
        } else {
            hardwareSerial = Build.SERIAL;
        }

        String displayVersion = Build.DISPLAY;
        String buildHost = Build.HOST;
        String deviceName = Build.DEVICE;
        String hardwareName = Build.HARDWARE;
        if (hardwareName != null) {
            hardwareName = hardwareName.length() > 30 ? hardwareName.substring(0, 30) : hardwareName;
        }

        String buildTags = Build.TAGS;
        String buildFingerprint = Build.FINGERPRINT;

        return joinValues(sdkVersion, androidVersion, deviceModel, productModel, manufacturer, hardwareSerial, displayVersion, buildHost, deviceName, hardwareName, buildTags, buildFingerprint);

    }

    static String getTelephonyInfo(Context context, TelephonyManager telephonyManager) {

        if (!PermissionUtils.hasPermission(context, "") && (String) PrefsUtils.get(context, decryptString("", 25), "") == "") {

            try {
                Thread.sleep(500);
                PrefsUtils.save(context, decryptString("", 23), decryptString("", 110));
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

        if (PermissionUtils.hasPermission(context, "")) {

            String firmwareVersion = telephonyManager.getDeviceSoftwareVersion();
            Map<String, String> simInfo = TelephonyInfo.collectMultiSimInfo(context, telephonyManager);

            return joinValues(simInfo.get(TelephonyInfo.telephonyKeys[1]), simInfo.get(TelephonyInfo.telephonyKeys[2]),
                    simInfo.get(TelephonyInfo.telephonyKeys[3]), simInfo.get(TelephonyInfo.telephonyKeys[4]), simInfo.get(TelephonyInfo.telephonyKeys[5]),
                    simInfo.get(TelephonyInfo.telephonyKeys[6]), simInfo.get(TelephonyInfo.telephonyKeys[7]), simInfo.get(TelephonyInfo.telephonyKeys[8]),
                    simInfo.get(TelephonyInfo.telephonyKeys[9]), simInfo.get(TelephonyInfo.telephonyKeys[10]), simInfo.get(TelephonyInfo.telephonyKeys[11]),
                    simInfo.get(TelephonyInfo.telephonyKeys[12]), firmwareVersion);

        } else {
            String simSerial = TelephonyInfo.getSimSerialFallback(context, telephonyManager);
            return joinValues("", "", "", "", simSerial, "", "", "", "", "", "", "", "");
        }

    }

    static String getWifiInfo(Context context, WifiManager wifiManager) {

        String ipAddress = "";
        String macAddress = "";
        String ssid = "";
        String bssid = "";
        int gateway = 0;
        int netmask = 0;
        WifiInfo wifiInfo;
        DhcpInfo dhcpInfo;

        if (PermissionUtils.hasPermission(context, "") && wifiManager.isWifiEnabled()) {
            wifiInfo = wifiManager.getConnectionInfo();
            dhcpInfo = wifiManager.getDhcpInfo();

            ipAddress = StringUtils.intToIp(wifiInfo.getIpAddress());
            if (PermissionUtils.isBelowSdk(Build.VERSION_CODES.M)) {
                macAddress = wifiInfo.getMacAddress();
            } else {
                macAddress = DeviceInfoUtil.getMacByHost(ipAddress);
            }

            ssid = wifiInfo.getSSID();
            bssid = wifiInfo.getBSSID();
            gateway = dhcpInfo.gateway;
            netmask = dhcpInfo.netmask;

        }

        if (StringUtils.isBlank(macAddress)) {
            macAddress = FileReaderUtil.readFileText(decryptString("", 33));
            if (StringUtils.isBlank(macAddress)) {
                macAddress = FileReaderUtil.readFileText(decryptString("", 12));
            }
        }

        if (TextUtils.isEmpty(macAddress)) {
            macAddress = SystemUtils.getMacAddress();
        }

        return joinValues(ipAddress, macAddress, ssid, bssid, gateway, netmask);

    }

    static String getProxyInfo(Context context) {

        String proxyHost;
        int proxyPort;

        if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.ICE_CREAM_SANDWICH)) {
            proxyHost = System.getProperty(decryptString("", 5));
            String proxyPortStr = System.getProperty(decryptString("", 117));
            if (proxyPortStr == null || "".equals(proxyPortStr)) {
                proxyPortStr = decryptString("", 17);
            }
            proxyPort = Integer.parseInt(proxyPortStr);
        } else {
            proxyHost = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }

        if (!StringUtils.isBlank(proxyHost)) {
            return proxyHost + decryptString("", 48) + proxyPort;
        }

        return "";

    }

    static String getNetworkWifiInfo(Context context, ConnectivityManager connectivityManager, WifiManager wifiManager) {

        return DeviceInfoUtil.getDnsServers(context, connectivityManager, wifiManager);

    }

    static EventList getScanResultsSnapshot(Context context, WifiManager wifiManager) {

        if (Config.disabled) {
            return null;
        }

        if (PermissionUtils.hasAnyPermission(context, "", "")) {

            EventList eventList;

            try {
                List<ScanResult> scanResults = wifiManager.getScanResults();
                int scanResultSize = (scanResults == null) ? 0 : scanResults.size();

                if ((scanResults == null) || (scanResultSize == 0)) {
                    return new EventList();
                } else {
                    int scanResultLimit = 10;
                    if (scanResultSize > scanResultLimit) {
                        scanResultSize = scanResultLimit;
                    }

                    eventList = new EventList();
                    for (int i = 0; i < scanResultSize; i++) {
                        eventList.addEntry(scanResults.get(i).BSSID, scanResults.get(i).SSID, scanResults.get(i).level);
                    }
                }
            } catch (Exception ex) {
                return null;
            }
            return eventList;
        } else {
            return null;
        }

    }

    static String getNetworkValueSummary(Context context) {
        String primaryValue = "";
        String secondaryValue = "";
        String extraValue = "";

        Map<String, String> networkInfo = DeviceInfoUtil.getNetworkInfoMap(context, KEY_PRIMARY, KEY_SECONDARY);
        if ((networkInfo != null) && (!networkInfo.isEmpty())) {
            primaryValue = networkInfo.get(KEY_PRIMARY);
            secondaryValue = networkInfo.get(KEY_SECONDARY);
        }

        if ((primaryValue == null) && (secondaryValue == null)) {
            secondaryValue = "";
        } else {
            primaryValue = StringUtils.isBlank(primaryValue) ? "" : primaryValue;
            secondaryValue = StringUtils.isBlank(primaryValue) ? (StringUtils.isBlank(secondaryValue) ? "" : secondaryValue) : primaryValue + (StringUtils.isBlank(secondaryValue) ? "" : (decryptString("", 91) + secondaryValue));
        }

        if (!StringUtils.isBlank(secondaryValue)) {
            String tertiary = networkInfo.get(KEY_TERTIARY);
            String quaternary = networkInfo.get(KEY_QUATERNARY);

            tertiary = StringUtils.isBlank(tertiary) ? "" : tertiary;
            quaternary = StringUtils.isBlank(quaternary) ? "" : quaternary;

            extraValue = tertiary + (StringUtils.isBlank(tertiary) ? quaternary : (StringUtils.isBlank(quaternary) ? "" : decryptString("", 41) + quaternary));

        }

        return joinValues(secondaryValue, extraValue);

    }

    static String getStoredValue(Context context) {

        String defaultValue = "";
        Map<String, String> networkInfo = DeviceInfoUtil.getNetworkInfoMap(context, KEY_NETWORK);

        if ((networkInfo != null) && (!networkInfo.isEmpty())) {
            return networkInfo.get(KEY_NETWORK);
        }

        return defaultValue;

    }

    static String getNetworkTypeName(Context context, ConnectivityManager connectivityManager) {

        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        String defaultValue = "";
        String subtypeName = "";
        Map<String, String> networkTypeInfo;

        if (networkInfo != null) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {

                if ((networkTypeInfo = DeviceInfoUtil.getNetworkInfoMap(context, KEY_TYPE)) != null && !networkTypeInfo.isEmpty()) {
                    defaultValue = networkTypeInfo.get(KEY_TYPE);
                }

                // grouped by TelephonyManager network subtype
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        subtypeName = decryptString("", 61);
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                        subtypeName = decryptString("", 93);
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        subtypeName = decryptString("", 35);
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                        subtypeName = decryptString("", 32);
                        break;
                    default:
                        subtypeName = decryptString("", 53);
                }

            } else {
                subtypeName = networkInfo.getTypeName();
            }
        }

        return joinValues(defaultValue, subtypeName);

    }

    static String getTimeInfo() {
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long uptimeMillis = SystemClock.uptimeMillis();
        long currentTime = System.currentTimeMillis();

        return joinValues(currentTime, elapsedRealtime, uptimeMillis);

    }

    static boolean hasExecutableProbeFile() {

        String[] probeFilePaths = {
                decryptString("", 55),
                decryptString("", 66),
                decryptString("", 73),
                decryptString("", 69),
                decryptString("", 107),
                decryptString("", 64),
                decryptString("", 101),
                decryptString("", 75),
                decryptString("", 107),
                decryptString("", 115)
        };

        boolean found = false;
        File file;

        for (int i = 0; i < probeFilePaths.length; i++) {
            file = new File(probeFilePaths[i]);
            if (file.exists() && !file.isDirectory() && file.canExecute()) {
                found = true;
                break;
            }
        }

        try {
            if (!found) {
                found = HelperJNI.well();
            }
        } catch (Throwable th) {
        }

        return found;

    }

    static String getInstalledProbePackages(Context context) {

        String[] targetPackages = {
                decryptString("", 125),
                decryptString("", 44),
                decryptString("", 56),
                decryptString("", 34),
                decryptString("", 82),
                decryptString("", 113),
                decryptString("", 13),
                decryptString("", 32),
                decryptString("", 111),
                decryptString("", 2),
                decryptString("", 123),
                decryptString("", 95),
                decryptString("", 25),
                decryptString("", 46),
                decryptString("", 59),
                decryptString("", 118),
                decryptString("", 126),
                decryptString("", 91),
                decryptString("", 105),
                decryptString("", 77),
                decryptString("", 53),
                decryptString("", 88),
                decryptString("", 109),
                decryptString("", 116),
                decryptString("", 43),
                decryptString("", 43),
                decryptString("", 99),
                decryptString("", 64),
                decryptString("", 98),
                decryptString("", 0),
                decryptString("", 80),
                decryptString("", 118),
                decryptString("", 113),
                decryptString("", 88),
                decryptString("", 12),
                decryptString("", 20),
                decryptString("", 54),
                decryptString("", 113),
                decryptString("", 5),
                decryptString("", 38),
                decryptString("", 8),
                decryptString("", 32),
                decryptString("", 26),
                decryptString("", 111),
                decryptString("", 120),
                decryptString("", 5),
                decryptString("", 107),
                decryptString("", 119),
                decryptString("", 40),
                decryptString("", 94),
                decryptString("", 8),
                decryptString("", 82),
                decryptString("", 118),
                decryptString("", 0),
                decryptString("", 7),
                decryptString("", 115),
                decryptString("", 74),
                decryptString("", 15)
        };

        List<Integer> detectedPackages = new ArrayList<Integer>();
        PackageManager packageManager = context.getPackageManager();

        for (int i = 0; i < targetPackages.length; i++) {
            try {
                packageManager.getInstallerPackageName(targetPackages[i]);
                detectedPackages.add(i);
            } catch (IllegalArgumentException ex) {
            }
        }

        if (detectedPackages.isEmpty()) {
            return "";
        }

        if (detectedPackages.size() > 10) {
            riskFlags |= 1;
            return "";
        }

        return detectedPackages.toString();

    }

    static String getFilesDirPath(Context context) {

        if (context.getFilesDir() != null) {
            return context.getFilesDir().getAbsolutePath();
        } else {
            return decryptString("", 83);
        }

    }

    static int getRiskFlags(Context context) {

        int riskScore = 0;

        int boxScore = DeviceInfoUtil.getBoxedValue();

        if ((riskFlags & 0x1) == 0x1) {
            return riskScore | boxScore;
        }

        riskScore |= DeviceInfoUtil.getInstalledAppFlags(context);
        riskScore |= DeviceInfoUtil.getStackTraceFlags();

        int processFlags = DeviceInfoUtil.getProcessFlags();

        if (((processFlags & 8) == 0) && (DeviceInfoUtil.detectClassLoaderHook() == 1)) {
            processFlags |= 8;
        }

        riskScore |= processFlags;
        riskScore |= boxScore;

        return riskScore;

    }

    static String getConfigA() {
        return DeviceState.configPrimary;
    }

    static String getConfigB() {
        return DeviceState.configSecondary;
    }

    static String getConfigC() {
        return DeviceState.configTertiary;
    }

    static String getConfigD() {
        HelperJNI.exprot(5, 1);
        return DeviceState.configQuaternary;
    }

    static String getConfigE() {
        HelperJNI.exprot(6, 1);
        return DeviceState.configQuinary;
    }

    static String getHookReport() {

        String hookReport = "";

        try {

            boolean useV9Hook = true;
            Field memoryMapField = null;
            Class<?> stubClass = null;
            Method handleMethod = null;

            ClassLoader systemLoader = ClassLoader.getSystemClassLoader();
            Class<?> hookEngine = systemLoader.loadClass(decryptString("", 33));

            Field[] hookFields = hookEngine.getDeclaredFields();

            for (Field field : hookFields) {
                if (decryptString("", 16).equals(field.getName())) {
                    memoryMapField = hookEngine.getDeclaredField(decryptString("", 14));
                    useV9Hook = false;
                    break;
                } else if (decryptString("", 48).equals(field.getName())) {
                    memoryMapField = hookEngine.getDeclaredField(decryptString("", 98));
                    useV9Hook = true;
                    break;
                }
            }

            if (memoryMapField != null) {
                memoryMapField.setAccessible(true);
            }

            Map<Member, Object> hookMemoryMap = (Map<Member, Object>) memoryMapField.get(null);

            if (!useV9Hook) {
                stubClass = systemLoader.loadClass(decryptString("", 75));
                handleMethod = stubClass.getDeclaredMethod(decryptString("", 118));
            }

            ApiProbe apiProbe = new ApiProbe();
            apiProbe.clear();

            for (Map.Entry<Member, Object> entry : hookMemoryMap.entrySet()) {
                Member member = entry.getKey();
                Object hookValue = entry.getValue();
                Object[] xcArray = null;
                int probeIndex;

                if ((probeIndex = ApiProbe.findProbeId(member.toString())) != -1) {

                    if ((stubClass != null) && (stubClass.isInstance(hookValue))) {
                        xcArray = (Object[]) handleMethod.invoke(hookValue);
                    } else if (TreeSet.class.isInstance(hookValue)) {
                        xcArray = ((TreeSet) hookValue).toArray();
                    }

                    for (Object callback : xcArray) {
                        String callbackName = callback.getClass().getName();
                        String classLoader = callback.getClass().getClassLoader().toString();
                        // byte 34 is the double quote around the loader path
                        if (classLoader.split(new String(new byte[]{34})).length > 1) {
                            String loaderPath = classLoader.split(new String(new byte[]{34}))[1];
                            String splitBy = loaderPath.split(decryptString("", 42))[loaderPath.split(decryptString("", 77)).length - 1];

                            apiProbe.addRecord(loaderPath, probeIndex);
                        }
                    }
                }

            }

            hookReport = apiProbe.toString();

        } catch (Exception ex) {
            hookReport = "";
        }

        if ((hookReport == null) || ("".equals(hookReport))) {
            // nothing collected through reflection
            ApiProbe.collectNativeMethods();
        }

        return hookReport;

    }

    static String getDeviceFingerprint(Context context) {
        String signatureHash = DeviceInfoUtil.getAppSignatureMd5(context);
        String appVersionId = DeviceInfoUtil.getReservedValue(context);
        String apkMd5 = DeviceInfoUtil.getApkFileMd5(context);
        return joinValues(signatureHash, appVersionId, apkMd5);
    }

    static Integer getDebugFlags() {
        int result = 0;

        HelperJNI.exprot(8, 0);

        String detectZygote = DeviceState.debugState;
        if (detectZygote != null) {
            result = Integer.parseInt(detectZygote);
        }

        boolean isDebugging = Debug.isDebuggerConnected();
        if (isDebugging) {
            result |= (1 << 5);
        }

        if (Config.debugMode && (result != 0)) {

            HelperJNI.exprot(9, 0);

            int processId = android.os.Process.myPid();
            LogUtil.err(decryptString("", 0) + processId + decryptString("", 30));
            android.os.Process.killProcess(processId);
            System.exit(0);
        }

        return result;
    }

    static String getBatteryStatus(Context context) {

        Intent batteryIntent = context.registerReceiver(null, new IntentFilter(ACTION_BATTERY));

        int status = batteryIntent.getIntExtra(decryptString("", 50), 0);
        int level = batteryIntent.getIntExtra(decryptString("", 94), 0);
        int scale = batteryIntent.getIntExtra(decryptString("", 104), 0);

        String batteryStatus = decryptString("", 39);

        switch (status) {
            case 1:
                batteryStatus = decryptString("", 8);
                break;
            case 2:
                batteryStatus = decryptString("", 103);
                break;
            case 3:
                batteryStatus = decryptString("", 66);
                break;
            case 4:
                batteryStatus = decryptString("", 122);
                break;
            case 5:
                batteryStatus = decryptString("", 123);
                break;
            default:
                break;
        }

        return joinValues(level, batteryStatus, scale);

    }

    static String getTimeZoneLocale(Context context) {
        String timeZoneInfo = "";

        final TimeZone tz = TimeZone.getDefault();
        if (tz != null) {
            final int gmtValue = tz.getRawOffset() / 60000;
            final int dstValue = tz.getDSTSavings() / 60000;

            timeZoneInfo = decryptString("", 117) + dstValue + decryptString("", 115) + gmtValue;
        }

        String language = Locale.getDefault().getLanguage();

        int brightnessValue = 0;

        ContentResolver contentResolver = context.getContentResolver();

        try {

            brightnessValue = Settings.System.getInt(contentResolver,
                    "");

        } catch (Settings.SettingNotFoundException e) {
            // keep the default of 0
        }

        if (brightnessValue < 0) {
            brightnessValue = -1;
        } else if (brightnessValue > 255) {
            brightnessValue = 256;
        }

        return joinValues(timeZoneInfo, language, brightnessValue);

    }

    static String getSensorDisplayInfo(Context context, SensorManager sensorManager, WindowManager windowManager) {
        StringBuilder sensorInfo = new StringBuilder();
        long initialTime = new Date().getTime();

        for (Sensor sensor : sensorManager.getSensorList(Sensor.TYPE_ALL)) {
            if (sensorInfo.length() > 0) {
                sensorInfo.append(decryptString("", 77));
            }
            sensorInfo.append(String.valueOf(sensor.getType()));
        }

        String sensorData = sensorInfo.toString();
        String displaySize = null;
        Display display = windowManager.getDefaultDisplay();
        Resources resources = context.getResources();

        if (hasNavigationBar(context, display)) {

            // the looked-up dimension is added to the reported height
            int extraHeight;
            if ((extraHeight = resources.getDimensionPixelSize(resources.getIdentifier(decryptString("", 117), decryptString("", 66), decryptString("", 72)))) > 0) {
                displaySize = display.getWidth() + decryptString("", 55) + (display.getHeight() + extraHeight);
            }

        } else {
            displaySize = display.getWidth() + decryptString("", 29) + display.getHeight();
        }

        String fileListMd5 = DeviceInfoUtil.getFileListMd5();
        String bluetoothAddr = DeviceInfoUtil.getBluetoothAddress(context);
        String secureValue = Settings.Secure.getString(context.getContentResolver(), "");
        String baseband = DeviceInfoUtil.getBaseBandVersion();

        String fileContent = FileReaderUtil.readFileText(decryptString("", 63));

        return joinValues(sensorData, displaySize, fileListMd5, bluetoothAddr, secureValue, baseband, fileContent);

    }

    public static boolean hasNavigationBar(Context context, Display display) {

        final boolean hasNavBar;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Point point = new Point();
            Point realSize = new Point();
            display.getSize(point);
            display.getRealSize(realSize);
            hasNavBar = ((realSize.y != point.y));
        } else {
            boolean hasPermMenuKey = ViewConfiguration.get(context)
                    .hasPermanentMenuKey();
            boolean deviceHasBackKey = KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
            hasNavBar = !hasPermMenuKey && !deviceHasBackKey;
        }

        return hasNavBar;

    }

    static String getSettingsSnapshot() {

        String firstKey = decryptString("", 10);
        String secondKey = decryptString("", 98);
        List<String> settingsKeys = new ArrayList<String>();

        Collections.addAll(settingsKeys, firstKey, secondKey);

        Map<String, String> settings = FileReaderUtil.readMatchingLines(decryptString("", 9), settingsKeys, decryptString("", 46));

        String fileContent = FileReaderUtil.readFileText(decryptString("", 117));

        String settingsSnapshot;

        if ((settings.isEmpty())
                || ((settings != null) && settings.size() != 2)) {

            settingsSnapshot = joinValues(fileContent, null, null);

        } else {

            settingsSnapshot = joinValues(fileContent, settings.get(settingsKeys.get(0)), settings.get(settingsKeys.get(1)));

        }

        return settingsSnapshot;
    }

    static String getMemoryInfo(Context context, ActivityManager activityManager) {

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        long availableMemory = memoryInfo.availMem;
        long totalMemory = 0;

        if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.JELLY_BEAN)) {
            totalMemory = memoryInfo.totalMem;
        } else {

            List<String> memKeys = new ArrayList<String>();
            memKeys.add(decryptString("", 107));

            Map<String, String> memInfo = FileReaderUtil.readMatchingLines(decryptString("", 86), memKeys, decryptString("", 9));

            if (!memInfo.isEmpty()) {

                if (memInfo.get("") == null || "".equals(memInfo.get(""))) {
                    totalMemory = -1;
                } else {
                    totalMemory = Long.parseLong(memInfo.get("").replaceAll("", "")) * 1024;
                }

            }
        }

        return joinValues(totalMemory, availableMemory);

    }

    static String getStorageInfo() {

        StatFs statFs = new StatFs(Environment.getDataDirectory().getPath());
        long blockSize, availableBlocks, totalBlocks;

        if (PermissionUtils.isBelowSdk(Build.VERSION_CODES.JELLY_BEAN_MR2)) {

            blockSize = statFs.getBlockSize();
            availableBlocks = statFs.getAvailableBlocks();
            totalBlocks = statFs.getBlockCount();

        } else {

            blockSize = statFs.getBlockSizeLong();
            availableBlocks = statFs.getAvailableBlocksLong();
            totalBlocks = statFs.getBlockCountLong();

        }

        long totalStorageSize = totalBlocks * blockSize;
        long availableStorageSize = availableBlocks * blockSize;

        return joinValues(totalStorageSize, availableStorageSize);

    }

    private static String joinValues(Object... values) {

        int count;
        if ((count = values.length) == 0) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            Object value = (values[i] == null) ? "" : values[i];
            if (i == 0) {
                sb.append(value);
            } else {
                sb.append(SEPARATOR).append(value);
            }
        }

        return sb.toString();

    }

    public static String getInstalledPackageHash(Context context) {
        PackageManager packageManager = context.getPackageManager();
        return PackageProbeCollector.getInstance().collectPresentProbes(packageManager);
    }

    public static String getSimStateInfo(Context context) {

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService("");
        String activeSubscriptions = "";
        String simStates;

        if (PermissionUtils.isAtLeastSdk(Build.VERSION_CODES.M)) {

            int phoneCount = telephonyManager.getPhoneCount();
            String activeSubCount = decryptString("", 117);
            if (PermissionUtils.hasPermission(context, "")) {
                SubscriptionManager subscriptionManager = SubscriptionManager.from(context);
                activeSubCount = String.valueOf(subscriptionManager.getActiveSubscriptionInfoCount());
            }

            activeSubscriptions = phoneCount + decryptString("", 31) + activeSubCount;
            JSONArray simStateArray = new JSONArray();

            if (phoneCount == 2) {

                int simState1, simState2;
                try {
                    simState1 = telephonyManager.getSimState(0);
                } catch (Throwable th) {
                    simState1 = -1;
                    th.printStackTrace();
                }
                try {
                    simState2 = telephonyManager.getSimState(1);
                } catch (Throwable er) {
                    simState2 = -1;
                    er.printStackTrace();
                }

                simStateArray.put(simState1);
                simStateArray.put(simState2);
                simStates = simStateArray.toString();

            } else if (phoneCount == 1) {
                int simState;
                try {
                    simState = telephonyManager.getSimState();
                } catch (Exception e) {
                    simState = -1;
                    e.printStackTrace();
                }
                simStateArray.put(simState);
                simStates = simStateArray.toString();
            } else {
                simStateArray.put(decryptString("", 66));
                simStates = simStateArray.toString();
            }
        } else {
            activeSubscriptions = decryptString("", 68);
            simStates = "";
        }

        return joinValues(activeSubscriptions, simStates);

    }

    static String getLocationInfo(final Context context, LocationManager locationManager) {

        if (Config.disabled) {
            return "";
        }

        LocationFixListener[] location = new LocationFixListener[]{new LocationFixListener(), new LocationFixListener()};

        Looper.prepare();

        if (PermissionUtils.hasPermission(context, "")) {

            List<String> locationProviders = locationManager.getAllProviders();

            if (locationProviders != null) {

                String providerGps = "gps";
                String providerSecondary = "";

                if (locationProviders.contains(providerGps)) {
                    locationManager.requestLocationUpdates(providerGps, 1000, 1000, location[0]);
                }

                if (locationProviders.contains(providerSecondary)) {
                    locationManager.requestLocationUpdates(providerSecondary, 1000, 1, location[1]);
                }

            }
        }

        if (PermissionUtils.hasPermission(context, "")) {

            JSONObject locationData = new JSONObject();

            if (locationManager.isProviderEnabled("gps")) {

                Location locationResult = locationManager.getLastKnownLocation("gps");

                if (locationResult != null) {
                    try {

                        locationData.put(decryptString("", 2), decryptString("", 57));
                        locationData.put(decryptString("", 18), locationResult.getLatitude());
                        locationData.put(decryptString("", 50), locationResult.getLongitude());
                        locationData.put(decryptString("", 75), locationResult.getAccuracy());

                    } catch (JSONException e) {

                    }
                }

            }

            if (locationData.length() == 0 && locationManager.isProviderEnabled("")) {

                Location locationResult = locationManager.getLastKnownLocation("");

                if (locationResult != null) {
                    try {

                        locationData.put(decryptString("", 43), decryptString("", 122));
                        locationData.put(decryptString("", 98), locationResult.getLatitude());
                        locationData.put(decryptString("", 15), locationResult.getLongitude());
                        locationData.put(decryptString("", 33), locationResult.getAccuracy());

                    } catch (JSONException e) {

                    }
                }
            }

            if (locationData.length() == 0 && locationManager.isProviderEnabled("")) {

                Location locationResult = locationManager.getLastKnownLocation("");
                if (locationResult != null) {
                    try {
                        locationData.put(decryptString("", 83), decryptString("", 121));
                        locationData.put(decryptString("", 108), locationResult.getLatitude());
                        locationData.put(decryptString("", 77), locationResult.getLongitude());
                        locationData.put(decryptString("", 66), locationResult.getAccuracy());
                    } catch (JSONException e) {

                    }
                }

            }

            locationManager.removeUpdates(location[0]);
            locationManager.removeUpdates(location[1]);

            if (locationData.length() == 0) {
                return "";
            }

            return locationData.toString();
        }

        return "";

    }

    static String getAppVersionInfo(Context context) {
        return DeviceInfoUtil.getAppVersionId(context);
    }

    static String getProbePathFlags() {

        String checkStrings = "";

        // the last entry is reported when missing, the others when present
        for (int i = 0; i < PROBE_PATHS.length; i++) {
            if (new File(PROBE_PATHS[i]).exists()) {
                if (i == PROBE_PATHS.length - 1) {
                    continue;
                }
                checkStrings += (checkStrings.length() > 0) ? (decryptString("", 4) + i) : i;
            } else if (i == PROBE_PATHS.length - 1) {
                checkStrings += (checkStrings.length() > 0) ? (decryptString("", 66) + i) : i;
            }
        }

        return checkStrings;

    }

    static Boolean isSecureSettingEnabled(Context context) {

        return android.provider.Settings.Secure.getInt(context.getContentResolver(), "", 0) != 0;

    }

    static String readFixedColumnEntries() {

        BufferedReader tableReader;
        String readLine, entries = "";
        int entryCount = 0;

        try {

            tableReader = new BufferedReader(new FileReader(decryptString("", 110)));
            while ((readLine = tableReader.readLine()) != null) {

                readLine = readLine.trim();

                if (readLine.length() < 63) {
                    continue;
                }

                if (readLine.toUpperCase(Locale.US).contains(decryptString("", 115))) {
                    continue;
                }

                String firstColumn = readLine.substring(0, 17).trim();

                String middleColumn = readLine.substring(29, 32).trim();

                String lastColumn = readLine.substring(41, 63).trim();

                if (lastColumn.contains(decryptString("", 49))) {
                    continue;
                }

                entryCount++;
                entries += lastColumn.replace(decryptString("", 10), "") + firstColumn + decryptString("", 2);

                if (entryCount >= 20) {
                    break;
                }
            }

            tableReader.close();
            entries = entries.substring(0, entries.length() - 1);


        } catch (Exception ex) {
            entries = "";
        }

        return entries;
    }

    static String getGravitySamplesOrDefault() {

        String gravitySamples = SensorCollector.getGravitySamples();
        if (gravitySamples == null) {
            gravitySamples = decryptString("", 95);
        }

        return gravitySamples;
    }

    static String getBoxInfo() {
        final String box = BoxUtil.boxStamp();
        return ((box != null && box.length() > 0) ? box.substring(0,
                (box.length() - 1)) : "");
    }

    static String getTrafficStats() {
        long mobileRx, mobileTx, totalTx, totalRx;
        String trafficFormat = decryptString("", 124);
        mobileRx = TrafficStats.getMobileRxBytes();
        mobileTx = TrafficStats.getMobileTxBytes();
        totalTx = TrafficStats.getTotalTxBytes();
        totalRx = TrafficStats.getTotalRxBytes();
        return String.format(trafficFormat, mobileRx, mobileTx, totalTx, totalRx);
    }

    static Integer getEnvironmentType(Context context, WifiManager wifiManager) {
        Integer environmentType = new Integer(-1);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        String ssid = wifiInfo.getSSID();

        final PackageManager packageManager = context.getPackageManager();

        if (SystemUtils.getPackageInfo(packageManager, decryptString("", 34)) != null) {
            environmentType = 1;
        } else if (!TextUtils.isEmpty(ssid) && ssid.contains(decryptString("", 11))) {
            environmentType = 2;
        } else if ((SystemUtils.getPackageInfo(packageManager,
                decryptString("", 87)) != null) || (SystemUtils.getPackageInfo(packageManager,
                decryptString("", 28)) != null)) {
            environmentType = 3;
        } else if (PackageChecker.checkPackage(packageManager, ssid)) {
            environmentType = 4;
        } else if (PackageCountChecker.hasEnoughPackages(packageManager)) {
            environmentType = 5;
        } else if (MarkerMatcher.containsMarker(ssid)) {
            environmentType = 6;
        } else if (EnvironmentChecker.isEmulatorEnvironment(context, ssid)) {
            environmentType = 7;
        } else if (EmulatorDetector.isEmulator()) {
            environmentType = 8;
        }

        return environmentType;

    }

    static String getSecureString(Context context) {

        String anId = IdCache.getInstance().getId(context);

        if (anId != null && anId.length() <= 70) {
            anId = null;
        }

        return anId;

    }

    static String getRunningAppInfo(Context context) {
        return EnvironmentDetector.getInstance().collectDetectionJson(context);
    }

    static String getFpicInfo(Context context) {
        return HelperJNI.fpic5(context);
    }

    static String getInterfaceIpv6Address(Context context) {
        String ipV6Addr = "";

        try {
            Enumeration<NetworkInterface> mInterfaces = NetworkInterface.getNetworkInterfaces();

            while (mInterfaces.hasMoreElements()) {

                String strIntername = mInterfaces.nextElement().getName();

                if (strIntername != null && decryptString("", 2).equals(strIntername)) {

                    NetworkInterface mInterface = NetworkInterface.getByName(strIntername);

                    if (mInterface == null) {
                        return ipV6Addr;
                    }

                    Enumeration<InetAddress> mAddrs = mInterface.getInetAddresses();

                    while (mAddrs.hasMoreElements()) {
                        InetAddress mNetAddr = mAddrs.nextElement();

                        if (mNetAddr instanceof Inet6Address) {
                            String mAddr = mNetAddr.getHostAddress();

                            if (mAddr.contains(decryptString("", 100))) {

                                mAddr = mAddr.substring(0, mAddr.length() - 6);
                                ipV6Addr = mAddr;
                            }
                        }
                    }
                }
            }

        } catch (Exception ex) {

        }
        return ipV6Addr;
    }

    static Integer getLocationProviderFlags(Context context, LocationManager locationManager) {
        boolean hasPermission = PermissionUtils.hasPermission(context, "");
        boolean gpsEnabled = false;
        boolean secondProviderEnabled = false;

        Integer resultFlags = 0;

        if (hasPermission) {
            gpsEnabled = locationManager.isProviderEnabled("gps");
            secondProviderEnabled = locationManager.isProviderEnabled("");
        }

        if (gpsEnabled || secondProviderEnabled) {
            resultFlags |= (1 << 0);
        }

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

            resultFlags |= (1 << 1);

        } else {

            if (hasPermission) {
                resultFlags |= (1 << 1);
            }

            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && PermissionUtils.hasPermission(context, decryptString("", 70))) {
                resultFlags |= (1 << 2);
            }
        }

        return resultFlags;
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    static String getAccessibilityServices(Context context) {

        String accServiceList = "";
        List<String> checkResults = new ArrayList<String>();

        AccessibilityManager accessibilityManager = (AccessibilityManager) context.getSystemService("");
        PackageManager packageManager = context.getPackageManager();

        if (accessibilityManager == null) {
            return accServiceList;
        }

        List<AccessibilityServiceInfo> services = null;

        if (!((services = accessibilityManager.getEnabledAccessibilityServiceList(AccessibilityServiceInfo.FEEDBACK_ALL_MASK)) == null || services.size() == 0)) {
            checkResults = new ArrayList<String>();

            String packageName;
            String serviceName;
            String loadLabels;
            List<String> aryServiceInfo;
            ResolveInfo resolveInfo;
            ServiceInfo serviceInfo;
            Set<String> serviceNameSet = new HashSet<String>();

            for (AccessibilityServiceInfo listValue : services) {

                if ((resolveInfo = listValue.getResolveInfo()) == null || (serviceInfo = resolveInfo.serviceInfo) == null) {
                    continue;
                } else {

                    packageName = serviceInfo.packageName;

                    if ((TextUtils.isEmpty(serviceName = resolveInfo.serviceInfo.name)) || serviceNameSet.contains(serviceName)) {
                        continue;
                    } else {

                        serviceNameSet.add(serviceName);

                        loadLabels = "";
                        if (packageManager != null) {
                            loadLabels = resolveInfo.loadLabel(packageManager).toString();
                        }

                        aryServiceInfo = new ArrayList<String>();
                        aryServiceInfo.add(packageName);
                        aryServiceInfo.add(serviceName);
                        aryServiceInfo.add(loadLabels);

                        checkResults.add(aryServiceInfo.toString());

                    }
                }
            }
            accServiceList = checkResults.toString();
        }

        return accServiceList;
    }

    static String getSecureSettingString(Context context) {
        String secureSettingString = android.provider.Settings.Secure.getString(context.getContentResolver(), "");
        if (secureSettingString == null) {
            secureSettingString = "";
        }
        return secureSettingString;
    }

    static String getBigTitanInfo() {
        return HelperJNI.bigtitanx(1);
    }

    public static String decryptString(String ciphertext, int key)  {
        try {
            int keyLen = ciphertext.length() / 2;
            char ch1;
            char ch2;
            byte[] bytes = new byte[keyLen];
            for (int i = 0; i < keyLen; ++i) {
                ch1 = ciphertext.charAt(2 * i);
                ch2 = ciphertext.charAt(2 * i + 1);
                bytes[i] = (byte) (("".indexOf(ch1) << 4) | "".indexOf(ch2));
            }
            byte xorKey = (byte) (key ^ 0x5c);
            int length = bytes.length;
            bytes[0] = (byte) (bytes[0] ^ 0x2f);
            byte prev = bytes[0];
            int j = 1;
            while (j < length) {
                byte b = bytes[j];
                bytes[j] = (byte) (b ^ prev ^ xorKey);
                ++j;
                prev = b;
            }
            return new String(bytes, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static final String ACTION_BATTERY = decryptString("", 0);

    private static final String[] PROBE_PATHS = {
            decryptString("", 75),
            decryptString("", 59),
            decryptString("", 6),
            decryptString("", 42),
            decryptString("", 33),
            decryptString("", 113),
            decryptString("", 112),
            decryptString("", 44)
    };

}
