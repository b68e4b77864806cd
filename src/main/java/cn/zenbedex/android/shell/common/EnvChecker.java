/*
 * Checks that the SDK runs in the setting it was configured for. validateEnvironment throws
 * FMException for a null context. It also throws for an unknown environment name when no sandbox
 * key is given, and for a package name that differs from the current process name. isPackageMatch
 * compares the cached process name with the app's package and default process names. isExpired
 * tests a collection timestamp against an age limit.
 */
package cn.zenbedex.android.shell.common;

import android.content.Context;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.exception.FMException;

/**
 * description：环境合法性校核
 */
public class EnvChecker {

    private Context context;
    /**
     * Holds the current process name, not necessarily the package name; set in the constructor and
     * refreshed by validateEnvironment.
     */
    private String expectedPackage;      // 希望使用sdk的包名，即app包名/进程名

    public EnvChecker(Context ctx) {
        this.context = ctx;
        // 用getProcessName获得进程名可以区分主进程、子进程
        expectedPackage = DeviceInfo.getProcessName(ctx);
    }

    public static String decryptString(String instr, int key) {

        try {
            int length = instr.length() / 2;

            char[] arrs = instr.toCharArray();

            byte[] bout = new byte[length];

            for (int i = 0; i < length; i++) {

                bout[i] = (byte) (("".indexOf(arrs[2 * i]) << 4) | ("".indexOf(arrs[2 * i + 1])));
            }

            // Same decoding steps as DeviceInfo.decryptString but with masks 0x53 and 0x3d; e.g.
            // key 62 gives 62 ^ 0x53 = 0x6D.
            byte k = (byte) (key ^ 0x53);

            int bsize = bout.length;

            byte pre = (byte) (bout[0] ^ 0x3d);

            bout[0] = pre;

            byte next = 0;

            for (int i = 1; i < bsize; i++) {

                next = bout[i];

                bout[i] = (byte) (bout[i] ^ pre ^ k);

                pre = next;
            }

            return new String(bout, "");

        } catch (Exception e) {

            e.printStackTrace();

        }

        return null;

    }

    /**
     * 环境合法性验证
     */
    public void validateEnvironment(String env, String sandboxKey, String key, String pkg)
            throws FMException {
        if (context == null) {
            throw new FMException(
                    decryptString("",62));

        }
        // The environment name is checked only when no sandbox key is supplied. It must then equal
        // ENV_PRODUCTION or ENV_SANDBOX, and null fails.
        if (sandboxKey == null) {
            // 环境参数异常
            if (env == null || !(env.equals(FMAgent.ENV_PRODUCTION)
                    || env.equals(FMAgent.ENV_SANDBOX))) {
                throw new FMException(
                        decryptString("",69) + env
                                +decryptString("",101));
            }

        }
  
        expectedPackage = DeviceInfo.getProcessName(context);
        // A null pkg skips this check.
        if(pkg!=null&&!pkg.equals(expectedPackage)){
         throw new FMException(
                 decryptString("",73) + expectedPackage + decryptString("",70)
                            + pkg + decryptString("",105));
        }

    }
    //验证当前包名进程
    public boolean isPackageMatch(String service) {
        String original = context.getPackageName();
        String current = context.getApplicationInfo().processName;
        if (service == null) {
            // A non-null service always matches. Otherwise the cached process name must equal the
            // package name or the application's default process name.
            if (!expectedPackage.equals(original)&& !expectedPackage.equals(current)) {
                return false;
            }
        }
        return true;
    }

    /**
     * 判断收集后的数据是否过期
     */
    public boolean isExpired(long time, int delta) {
        // A time of 0 counts as never collected. Otherwise, with time 1000, delta 500 and now
        // 1500, 500 >= 500, so the data is expired; delta is in milliseconds.
        if (time == 0) {
            return true;
        }
        long cur = System.currentTimeMillis();
        if (cur - time >= delta) {
            return true;
        }
        return false;
    }


}
