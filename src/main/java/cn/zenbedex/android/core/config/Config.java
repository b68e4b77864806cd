package cn.zenbedex.android.core.config;

public class Config {
    // location and Wi-Fi scan readings are skipped
    public static boolean disabled = false;
    // a process found under debugging is ended
    public static boolean debugMode = false;
}
