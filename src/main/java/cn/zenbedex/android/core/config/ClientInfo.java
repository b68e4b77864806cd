package cn.zenbedex.android.core.config;

import java.util.UUID;

public class ClientInfo {
    // id of this SDK instance, stamped into the local blackbox
    public static final String sdkId = UUID.randomUUID().toString();
}
