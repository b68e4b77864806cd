/*
 * Stand-in for the blackbox SDK's native library (its JNI face), which can't be had here.
 * Plain Java: the members whose meaning the callers show (MD5 of bytes, reading, writing and
 * listing files, the error string from code and message) do that work from their inputs; the
 * native probes return plain neutral values (nothing found, no value exported).
 */
package cn.zenbedex.android.shell.common;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class HelperJNI {

    private static Context context;

    public static void setContext(Context ctx) {
        context = ctx;
    }

    // the native side exports values into DeviceState; the stand-in exports none
    public static void exprot(int what, int arg) {
    }

    // the file a (code, slot) pair names inside a directory
    private static File dataFile(String dir, int code, int slot) {
        return new File(dir, "." + code + "_" + slot);
    }

    public static String tdread(String dir, int code, int slot) {
        try {
            return new String(Files.readAllBytes(dataFile(dir, code, slot).toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }

    public static void tdwrite(String dir, int code, int slot, String value) {
        try {
            Files.write(dataFile(dir, code, slot).toPath(), value.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
        }
    }

    // absolute paths of at most max entries of the directory
    public static String[] td_listfiles(String dir, int max) {
        File[] files = new File(dir).listFiles();
        if (files == null) {
            return null;
        }
        String[] paths = new String[Math.min(max, files.length)];
        for (int i = 0; i < paths.length; i++) {
            paths[i] = files[i].getAbsolutePath();
        }
        return paths;
    }

    // lower-case hex MD5 of the bytes
    public static String simplemd5(byte[] data) {
        try {
            return String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(data)));
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    public static String err0r(String code, String msg) {
        return code + ":" + msg;
    }

    public static String n1() {
        return "";
    }

    public static String shooted() {
        return null;
    }

    public static boolean well() {
        return false;
    }

    public static String fpic5(Context ctx) {
        return "";
    }

    public static String bigtitanx(int what) {
        return "";
    }
}
