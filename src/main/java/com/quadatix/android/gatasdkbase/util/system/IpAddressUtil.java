package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;

/**
 * The device's address: the one the server reported, else the first IPv4 address outside the
 * loopback; "" when collection is off or none is found.
 */
public class IpAddressUtil {

    public static volatile String address;

    public static String getIpAddress(Context context, boolean isGetDevice) {
        if (!isGetDevice) {
            return "";
        }
        if (address != null && address.length() > 0) {
            return address;
        }
        try {
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress addr : Collections.list(nif.getInetAddresses())) {
                    if (!addr.isLoopbackAddress() && addr instanceof Inet4Address) {
                        return addr.getHostAddress();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
