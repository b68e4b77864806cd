/*
 * Static helpers that copy device, user and game details onto an event bean and return the same
 * bean, so calls can be chained. Device data comes from GATADevice and the SensorCollector
 * singleton. User data comes from the user bean held by GameState plus the current SessionTimer
 * id. Game data comes from GATAGameInfo. Each helper sets only its own group of fields, so they
 * can run in any order.
 */
package com.quadatix.android.gatasdkbase.cache;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.network.SessionTimer;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.gatasdkbase.util.game.GameState;
import com.quadatix.android.gatasdkbase.util.system.GATADevice;
import com.quadatix.android.gatasdkbase.util.system.SensorCollector;

public class EventEnricher {

    public static GATAEventBean fillDeviceInfo(Context context, GATAEventBean eventDto) {

        // Without a context the bean is returned unchanged and no device field is set.
        if (context == null) return eventDto;
        eventDto.setDeviceId(GATADevice.getDeviceId(context));
        eventDto.setDeviceBrand(GATADevice.getDeviceBrand(context));
        eventDto.setMac(GATADevice.getMac(context));
        eventDto.setDeviceOs(GATADevice.getOs());
        eventDto.setDeviceResolution(GATADevice.getResolution(context));
        eventDto.setDeviceType(GATADevice.getDeviceType(context));
        eventDto.setNetworkType(GATADevice.getNetworkType(context));
        eventDto.setOperator(GATADevice.getOperator(context));
        // The platform is always "android". adId and battery are read from static fields of
        // GATADevice rather than fetched here, so they hold whatever was last stored there.
        eventDto.setPlatform("android");
        eventDto.setAdId(GATADevice.adId);
        eventDto.setBattery(GATADevice.battery);
        eventDto.setRouterMac(GATADevice.getConnectedWifiMac(context));
        eventDto.setCuid(GATADevice.getCuid(context));
        // The bundle id is the package name of the app that hosts the context.
        eventDto.setBundleId(context.getPackageName());
        // The sensor values are the SensorCollector singleton's current fields at the moment of
        // this call.
        eventDto.setMagnetometer(SensorCollector.getInstance().magneticValues);
        eventDto.setAccelerometer(SensorCollector.getInstance().accelerometerValues);
        eventDto.setGyroscope(SensorCollector.getInstance().gyroscopeValues);
        eventDto.setVolume(GATADevice.getVolume(context));
        eventDto.setBrightness(GATADevice.getBrightness(context));
        eventDto.setFreeRAM(GATADevice.getFreeRAM(context));
        eventDto.setFreeDisk(GATADevice.getFreeDisk());

        eventDto.setTotalRAM(GATADevice.getTotalRAM(context));
        eventDto.setTotalDisk(GATADevice.getTotalDisk());
        eventDto.setKeyboard(GATADevice.getKeyboard(context));
        eventDto.setSystemUptime(GATADevice.getSystemUptime());
        eventDto.setCapabilities(GATADevice.getCapabilities(context));
        eventDto.setIp(GATADevice.getIp(context));


        return eventDto;
    }

    public static GATAEventBean fillUserInfo(Context context, GATAEventBean eventDto) {
        // The context is not used here; if GameState holds no user bean, no user field and no
        // session id are set.
        GATAUserBean userDto = GameState.getInstance().getUserBean();
        if (userDto != null) {
            eventDto.setGaeaId(userDto.getGaeaId());
            eventDto.setSoleId(userDto.getSoleId());
            eventDto.setAccountId(userDto.getAccountId());
            eventDto.setServerId(userDto.getServerId());
            eventDto.setLevelId(userDto.getLevelId());
            // The session id is attached only when a user bean exists, so events without a user
            // get no session from this helper.
            eventDto.setSession(SessionTimer.getInstance().getSessionId());
        }

        return eventDto;
    }

    public static GATAEventBean fillGameInfo(Context context, GATAEventBean eventDto) {

        // The same null-context guard as fillDeviceInfo: with no context, no game field is set.
        if (context == null) return eventDto;
        eventDto.setAppId(GATAGameInfo.getAppId(context));
        eventDto.setChannel(GATAGameInfo.getChannel(context));
        eventDto.setAppVersion(GATAGameInfo.getVersionName(context));
        eventDto.setTag1(GATAGameInfo.getTag(context));

        return eventDto;
    }
}
