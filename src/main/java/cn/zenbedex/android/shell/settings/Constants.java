package cn.zenbedex.android.shell.settings;

public class Constants {
    public static final String VERSION = "1.0.0";
}
