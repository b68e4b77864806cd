package cn.zenbedex.android.core.device;

import android.app.ActivityManager;
import android.content.Context;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

import cn.zenbedex.android.core.collect.InstalledAppScanner;
import cn.zenbedex.android.core.collect.PayloadBuilder;
import cn.zenbedex.android.core.config.CollectConfig;
import cn.zenbedex.android.core.payload.PayloadData;
import cn.zenbedex.android.core.payload.PayloadField;

/**
 * Runs the device readers (DeviceInfo's getters and the readers behind them) into a PayloadData;
 * PayloadBuilder turns it into the profile bytes or the local blackbox text.
 */
public class DeviceInfoCollector {

    private static final DeviceInfoCollector INSTANCE = new DeviceInfoCollector();

    public static Context context;

    private PayloadData data;

    public static DeviceInfoCollector getInstance(Context ctx) {
        context = ctx;
        return INSTANCE;
    }

    static Object collectBuild() {
        return DeviceInfo.getBuildInfo(context);
    }

    static Object collectDeviceId() {
        return DeviceIdManager.loadDeviceId(context);
    }

    static Object collectRunningApps() {
        return DeviceInfo.getRunningAppInfo(context);
    }

    static Object collectValues() {
        return DeviceInfo.placeholder();
    }

    static Object collectWithContext(Context ctx) {
        return DeviceInfo.placeholderWithContext(ctx);
    }

    static Object collectWifi(Context ctx, WifiManager wifiManager) {
        return DeviceInfo.getWifiInfo(ctx, wifiManager);
    }

    static Object collectNetwork(Context ctx, ConnectivityManager connectivityManager, WifiManager wifiManager) {
        return DeviceInfo.getNetworkWifiInfo(ctx, connectivityManager, wifiManager);
    }

    // reads every field of the profile; 233 when done
    public int collectAll() {
        final Context ctx = context;
        final TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        final WifiManager wm = (WifiManager) ctx.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        final ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        final ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        final SensorManager sm = (SensorManager) ctx.getSystemService(Context.SENSOR_SERVICE);
        final WindowManager windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);
        final LocationManager lm = (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

        PayloadData d = new PayloadData();
        d.build = new PayloadField(BuildSupplier.getInstance());
        d.telephony = new PayloadField(() -> DeviceInfo.getTelephonyInfo(ctx, tm));
        d.wifi = new PayloadField(WifiSupplier.create(ctx, wm));
        d.wifiList = new PayloadField(() -> DeviceInfo.getScanResultsSnapshot(ctx, wm));
        d.proxy = new PayloadField(() -> DeviceInfo.getProxyInfo(ctx));
        d.dns = new PayloadField(NetworkSupplier.create(ctx, cm, wm));
        d.netSummary = new PayloadField(() -> DeviceInfo.getNetworkValueSummary(ctx));
        d.netStored = new PayloadField(() -> DeviceInfo.getStoredValue(ctx));
        d.netType = new PayloadField(() -> DeviceInfo.getNetworkTypeName(ctx, cm));
        d.ipv6 = new PayloadField(() -> DeviceInfo.getInterfaceIpv6Address(ctx));
        d.time = new PayloadField(DeviceInfo::getTimeInfo);
        d.execProbe = new PayloadField(DeviceInfo::hasExecutableProbeFile);
        d.probePackages = new PayloadField(() -> DeviceInfo.getInstalledProbePackages(ctx));
        d.filesDir = new PayloadField(() -> DeviceInfo.getFilesDirPath(ctx));
        d.risk = new PayloadField(() -> DeviceInfo.getRiskFlags(ctx));
        d.configA = new PayloadField(DeviceInfo::getConfigA);
        d.configB = new PayloadField(DeviceInfo::getConfigB);
        d.configC = new PayloadField(DeviceInfo::getConfigC);
        d.configD = new PayloadField(DeviceInfo::getConfigD);
        d.configE = new PayloadField(DeviceInfo::getConfigE);
        d.hook = new PayloadField(DeviceInfo::getHookReport);
        d.fingerprint = new PayloadField(() -> DeviceInfo.getDeviceFingerprint(ctx));
        d.debug = new PayloadField(DeviceInfo::getDebugFlags);
        d.battery = new PayloadField(() -> DeviceInfo.getBatteryStatus(ctx));
        d.timezone = new PayloadField(() -> DeviceInfo.getTimeZoneLocale(ctx));
        d.sensorDisplay = new PayloadField(() -> DeviceInfo.getSensorDisplayInfo(ctx, sm, windowManager));
        d.settings = new PayloadField(DeviceInfo::getSettingsSnapshot);
        d.memory = new PayloadField(() -> DeviceInfo.getMemoryInfo(ctx, am));
        d.storage = new PayloadField(DeviceInfo::getStorageInfo);
        d.packageHash = new PayloadField(() -> DeviceInfo.getInstalledPackageHash(ctx));
        d.simState = new PayloadField(() -> DeviceInfo.getSimStateInfo(ctx));
        d.location = new PayloadField(() -> DeviceInfo.getLocationInfo(ctx, lm));
        d.locationFlags = new PayloadField(() -> DeviceInfo.getLocationProviderFlags(ctx, lm));
        d.appSign = new PayloadField(() -> DeviceInfo.getAppVersionInfo(ctx));
        d.probePaths = new PayloadField(DeviceInfo::getProbePathFlags);
        d.secureEnabled = new PayloadField(() -> DeviceInfo.isSecureSettingEnabled(ctx));
        d.secureString = new PayloadField(() -> DeviceInfo.getSecureSettingString(ctx));
        d.netEntries = new PayloadField(DeviceInfo::readFixedColumnEntries);
        d.box = new PayloadField(DeviceInfo::getBoxInfo);
        d.traffic = new PayloadField(DeviceInfo::getTrafficStats);
        d.envType = new PayloadField(() -> DeviceInfo.getEnvironmentType(ctx, wm));
        d.secureId = new PayloadField(() -> DeviceInfo.getSecureString(ctx));
        d.runningApps = new PayloadField(RunningAppsSupplier.getInstance());
        d.apps = new PayloadField(() -> InstalledAppScanner.collectAppInfo(ctx));
        d.fpic = new PayloadField(() -> DeviceInfo.getFpicInfo(ctx));
        d.accessibility = new PayloadField(() -> DeviceInfo.getAccessibilityServices(ctx));
        d.bigTitan = new PayloadField(DeviceInfo::getBigTitanInfo);
        d.deviceId = new PayloadField(DeviceIdSupplier.getInstance());
        d.savedId = new PayloadField(() -> DeviceIdReader.getDeviceId(ctx));
        d.reserved = new PayloadField(ValueSupplier.getInstance());
        d.reservedContext = new PayloadField(ContextSupplier.create(ctx));
        // the sensor samples last: the listener has been filling them since the collection began
        d.gravity = new PayloadField(DeviceInfo::getGravitySamplesOrDefault);
        d.accel = new PayloadField(SensorCollector::getAccelSamples);
        d.magnetic = new PayloadField(SensorCollector::getMagneticSamples);
        d.gyro = new PayloadField(SensorCollector::getGyroSamples);
        d.light = new PayloadField(SensorCollector::getLightSamples);
        d.orientation = new PayloadField(SensorCollector::getOrientationSamples);
        data = d;
        return 233;
    }

    // the host's config string goes out with the profile
    public void setConfig(final String config) {
        data.config = new PayloadField(() -> config);
    }

    // the profile as it is sent to the server
    public byte[] getDataBytes() {
        return PayloadBuilder.buildPayload(data, PayloadBuilder.mapKeyValue, CollectConfig.requestType);
    }

    // the profile as the local blackbox text, trimmed to the size limit
    public String getDataString(int sizeLimit) {
        return new String(PayloadBuilder.buildPayload(data, PayloadBuilder.flagMode, sizeLimit));
    }
}
