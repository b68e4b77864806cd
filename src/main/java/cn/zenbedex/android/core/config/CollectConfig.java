package cn.zenbedex.android.core.config;

/**
 * Settings of the running collection, as CoreCollector.startCollect was given them.
 */
public class CollectConfig {
    public static String env;
    public static String appKey;
    public static boolean flag;
    public static String token;
    public static String altToken;
    public static String fallbackKey;
    public static boolean retryFlag;
    public static boolean demoted;
    public static String prefix;
    public static int requestType;
    public static String extraInfo;
    public static boolean useAlt;
}
