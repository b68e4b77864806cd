package cn.zenbedex.android.core.collect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.zenbedex.android.shell.common.HelperJNI;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EnvironmentDetector {//环境检测

    private static final EnvironmentDetector instance = new EnvironmentDetector();
    private Context appContext;
    private String[] suspectStrings;

    private static final String packagePrefixA = decodeString("", 54);
    private static final String packagePrefixB = decodeString("", 43);
    private static final String hookPackageName = decodeString("", 122);

    public static EnvironmentDetector getInstance() {
        return instance;
    }

    private EnvironmentDetector() {
        suspectStrings = new String[]{decodeString("", 25), decodeString("", 55)
                , decodeString("", 65), decodeString("", 119)
                , decodeString("", 43)};

    }

    private JSONObject checkInstalledPackages(Context context) {
        if (context == null) {
            return null;
        }
        try {
            String curPackageName = context.getPackageName();
            PackageManager pm = context.getPackageManager();
            List<PackageInfo> installedPackages = pm.getInstalledPackages(0);
            boolean hasPrefixedPackage = false;
            boolean hasHookPackage = false;
            String findPackageName = null;
            for (PackageInfo item : installedPackages) {
                if (item.packageName.equals(hookPackageName)) {
                    hasHookPackage = true;
                }
                if (item.packageName.startsWith(packagePrefixA) || item.packageName.startsWith(packagePrefixB)) {
                    hasPrefixedPackage = true;
                    findPackageName = item.packageName;
                }
            }
            JSONObject rst = null;
            if (hasPrefixedPackage && !hasHookPackage) {
                rst = new JSONObject();
                if (findPackageName != null) {
                    rst.put(decodeString("", 81), findPackageName);
                } else {
                    rst.put(decodeString("", 5), decodeString("", 75));
                }
            }
            return rst;
        } catch (Exception e) {
            return null;
        }
    }

    // Reports files whose mount line contains the derived port; needs more than one match
    private static JSONObject checkHookFiles() {
        JSONObject rst = new JSONObject();

        String port = readHookPort();
        if (port == null || port.length() == 0) {
            return null;
        }

        String hookFiles = runShellCommand(decodeString("", 10));
        if (hookFiles == null || hookFiles.isEmpty()) {
            return null;
        }
        String[] all = hookFiles.split(decodeString("", 122));
        if (all == null || all.length <= 0) {
            return null;
        }
        int fileCount = 0;
        for (int i = 0; i < all.length; i++) {
            String item = all[i];
            if (item.contains(port)) {
                String fileName = all[i].substring(all[i].lastIndexOf(decodeString("", 81)) > 0 ? all[i].lastIndexOf(decodeString("", 81)) + 1 : 0,
                        all[i].length());
                File f = new File(String.format(decodeString("", 28), fileName, Locale.CHINA));
                if (f.exists()) {
                    try {
                        rst.put(decodeString("", 84), port);
                        rst.put(decodeString("", 27) + i, f.getAbsolutePath());
                        rst.put(decodeString("", 11) + i + decodeString("", 57), all[i]);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    fileCount++;
                }
            }
        }
        if (fileCount > 1) {
            return rst;
        }
        return null;
    }

    private static String runShellCommand(String cmd) {
        Process pro = null;
        BufferedInputStream bis = null;
        BufferedOutputStream bos = null;
        try {
            pro = Runtime.getRuntime().exec(decodeString("", 29));
            bos = new BufferedOutputStream(pro.getOutputStream());
            bis = new BufferedInputStream(pro.getInputStream());
            bos.write(cmd.getBytes());
            bos.write('\n');
            bos.flush();
            bos.close();

            pro.waitFor();
            return readStream(bis);
        } catch (Exception e) {
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (pro != null) {
                pro.destroy();
            }
        }
        return null;
    }

    private static String readStream(BufferedInputStream inputStream) {
        if (inputStream == null) {
            return "";
        }
        byte[] buf = new byte[512];
        StringBuilder sb = new StringBuilder();
        int len;
        do {
            try {
                len = inputStream.read(buf);
                if (len > 0)
                    sb.append(new String(buf, 0, len));

            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        } while (len >= buf.length);
        return sb.toString();
    }

    private static String readHookPort() {
        String rst = runShellCommand(decodeString("", 90));
        if (rst == null || rst.length() == 0) {
            return null;
        }
        int addrAIndex = rst.lastIndexOf(decodeString("", 111));
        int addrBIndex = rst.lastIndexOf(decodeString("", 17));
        if (addrAIndex < 0) {
            return null;
        }
        if (addrBIndex <= 0) {
            addrBIndex = rst.length();
        }
        String addr = rst.substring(addrAIndex + 4, addrBIndex);
        try {
            String finalAddr = addr.replaceAll(decodeString("", 99), "");
            if (!isAllDigits(finalAddr)) {
                return null;
            }
            int p = Integer.valueOf(finalAddr);
            return String.format(decodeString("", 15), (p - 10000));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static boolean isAllDigits(String value) {
        if (value == null || value.length() == 0) {
            return false;
        }
        for (int i = 0; i < value.length(); i++) {
            if (!Character.isDigit(value.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static String decodeString(String encrypted, int k) {
        try {
            int len = encrypted.length() / 2;
            char[] chars = encrypted.toCharArray();
            byte[] data = new byte[len];
            for (int start = 0; start < len; start++) {
                data[start] = (byte) ("".indexOf(chars[start * 2]) << 4 | "".indexOf(chars[start * 2 + 1]));
            }
            k ^= 0x10;
            byte key = (byte) k;
            int dataLen = data.length;
            data[0] ^= 0x36;
            byte c = data[0];
            int index = 1;
            while (index < dataLen) {
                byte m = data[index];
                data[index] ^= c ^ key;
                c = m;
                index++;
            }
            return new String(data, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public String collectDetectionJson(Context context) {
        appContext = context.getApplicationContext();
        JSONArray array;
        try {
            JSONObject hookFilesJSON = checkHookFiles();
            JSONObject packagesJSON = checkInstalledPackages(appContext);

            String shootedResult = HelperJNI.shooted();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put(decodeString("", 110), shootedResult);
            if (hookFilesJSON == null && packagesJSON == null && shootedResult == null
                    && shootedResult == null) {
                return null;
            }
            array = new JSONArray();
            if (hookFilesJSON != null) {
                array.put(hookFilesJSON);
            }
            if (packagesJSON != null) {
                array.put(packagesJSON);
            }
            if (shootedResult != null) {
                array.put(jsonObject);
            }
            return array.toString();
        } catch (Exception e) {

        }
        return null;
    }
}
