package cn.zenbedex.android.core.collect;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {
    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasAnyPermission(Context context, String... permissions) {
        boolean granted = false;
        if (permissions.length == 0) {
            return false;
        }
        int length = permissions.length;
        for (int i = 0; i < length; i++) {
            if (context.checkCallingOrSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
        }
        return granted;
    }

    public static boolean isBelowSdk(int level) {
        return Build.VERSION.SDK_INT < level;
    }

    public static boolean isAtLeastSdk(int level) {
        return Build.VERSION.SDK_INT >= level;
    }
}
