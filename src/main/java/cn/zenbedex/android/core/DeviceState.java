package cn.zenbedex.android.core;

/**
 * Values the native library exchanges with the Java side (HelperJNI.exprot reads and fills them).
 */
public class DeviceState {
    public static String uuidSeed;
    public static String newDeviceId;
    public static String cipherKey;
    public static String sessionToken;
    public static long sessionSuffix;
    public static String debugState;
    public static String configPrimary;
    public static String configSecondary;
    public static String configTertiary;
    public static String configQuaternary;
    public static String configQuinary;
}
