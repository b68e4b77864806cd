package com.quadatix.android.gatasdkbase.util.game;

import android.app.Activity;

import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.common.Logger;

/**
 * Reads the game's app id and channel from the manifest and keeps them in the store, where the
 * push calls find them.
 */
public class GameInfoCollector {

    public static void collect(Activity activity) {
        String appId = GATAGameInfo.getAppId(activity);
        String channel = GATAGameInfo.getChannel(activity);
        Logger.log("appId:" + appId + " channel:" + channel + " version:" + GATAGameInfo.getVersionName(activity));
        DeviceTokenStore.saveAppInfo(activity, appId, channel);
    }
}
