/*
 * Starts the device-profiling agent from an Activity, but only when the app manifest declares a
 * PARTNER_CODE meta-data entry. Each non-empty blackbox the agent hands back is sent to
 * EventReporter as event 301, with the blackbox and a company field. Any exception thrown during
 * setup, including a missing package entry, is logged and swallowed.
 */
package app.zenbedex.init;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.zenbedex.android.shell.FMAgent;
import cn.zenbedex.android.shell.inter.FMCallback;

import com.quadatix.android.gatasdkbase.report.EventReporter;
import com.quadatix.android.gatasdkbase.common.Logger;

import java.util.HashMap;

public class ZenbedexInit {
    public void initZenbedex(final Activity activity){
        Logger.debug("ZenbedexSDK init");

        try {
            ApplicationInfo applicationInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);

            // Both checks are needed: metaData is null when the manifest has no meta-data at all,
            // and get returns null when only this key is absent.
            if (applicationInfo.metaData != null && null != applicationInfo.metaData.get("PARTNER_CODE")) {
                FMAgent.initWithCallback(activity, FMAgent.ENV_PRODUCTION, new FMCallback() {
                    @Override
                    public void onEvent(final String blackbox) {
                        Logger.debug("ZenbedexSDK:"+blackbox);
                        if (TextUtils.isEmpty(blackbox)) {
                            Logger.debug("blackbox is empty");
                        } else {
                            HashMap params = new HashMap<>();
                            params.put("blackbox", blackbox);
                            params.put("company", "zenbedex");
                            // The activity captured by the callback is used whenever the agent
                            // fires it, which may be long after initZenbedex has returned.
                            new EventReporter().report(activity, 301, "", params);
                        }
                    }
                });
            } else {
                Logger.error("PARTNER_CODE is null");
            }
        } catch (Exception e) {
            Logger.logException(e);
        }
    }
}
