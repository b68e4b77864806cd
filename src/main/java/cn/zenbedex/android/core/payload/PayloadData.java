package cn.zenbedex.android.core.payload;

import cn.zenbedex.android.core.annotation.JsonField;

/**
 * The device profile: one field per reading, sent under its JSON name.
 */
public class PayloadData {
    @JsonField(name = "build") public PayloadField build;
    @JsonField(name = "telephony") public PayloadField telephony;
    @JsonField(name = "wifi") public PayloadField wifi;
    @JsonField(name = "wifiList") public PayloadField wifiList;
    @JsonField(name = "proxy") public PayloadField proxy;
    @JsonField(name = "dns") public PayloadField dns;
    @JsonField(name = "netSummary") public PayloadField netSummary;
    @JsonField(name = "netStored") public PayloadField netStored;
    @JsonField(name = "netType") public PayloadField netType;
    @JsonField(name = "ipv6") public PayloadField ipv6;
    @JsonField(name = "time") public PayloadField time;
    @JsonField(name = "execProbe") public PayloadField execProbe;
    @JsonField(name = "probePackages") public PayloadField probePackages;
    @JsonField(name = "filesDir") public PayloadField filesDir;
    @JsonField(name = "risk") public PayloadField risk;
    @JsonField(name = "configA") public PayloadField configA;
    @JsonField(name = "configB") public PayloadField configB;
    @JsonField(name = "configC") public PayloadField configC;
    @JsonField(name = "configD") public PayloadField configD;
    @JsonField(name = "configE") public PayloadField configE;
    @JsonField(name = "hook") public PayloadField hook;
    @JsonField(name = "fingerprint") public PayloadField fingerprint;
    @JsonField(name = "debug") public PayloadField debug;
    @JsonField(name = "battery") public PayloadField battery;
    @JsonField(name = "timezone") public PayloadField timezone;
    @JsonField(name = "sensorDisplay") public PayloadField sensorDisplay;
    @JsonField(name = "settings") public PayloadField settings;
    @JsonField(name = "memory") public PayloadField memory;
    @JsonField(name = "storage") public PayloadField storage;
    @JsonField(name = "packageHash") public PayloadField packageHash;
    @JsonField(name = "simState") public PayloadField simState;
    @JsonField(name = "location") public PayloadField location;
    @JsonField(name = "locationFlags") public PayloadField locationFlags;
    @JsonField(name = "appSign") public PayloadField appSign;
    @JsonField(name = "probePaths") public PayloadField probePaths;
    @JsonField(name = "secureEnabled") public PayloadField secureEnabled;
    @JsonField(name = "secureString") public PayloadField secureString;
    @JsonField(name = "netEntries") public PayloadField netEntries;
    @JsonField(name = "gravity") public PayloadField gravity;
    @JsonField(name = "accel") public PayloadField accel;
    @JsonField(name = "magnetic") public PayloadField magnetic;
    @JsonField(name = "gyro") public PayloadField gyro;
    @JsonField(name = "light") public PayloadField light;
    @JsonField(name = "orientation") public PayloadField orientation;
    @JsonField(name = "box") public PayloadField box;
    @JsonField(name = "traffic") public PayloadField traffic;
    @JsonField(name = "envType") public PayloadField envType;
    @JsonField(name = "secureId") public PayloadField secureId;
    @JsonField(name = "runningApps") public PayloadField runningApps;
    @JsonField(name = "apps") public PayloadField apps;
    @JsonField(name = "fpic") public PayloadField fpic;
    @JsonField(name = "accessibility") public PayloadField accessibility;
    @JsonField(name = "bigTitan") public PayloadField bigTitan;
    @JsonField(name = "deviceId") public PayloadField deviceId;
    @JsonField(name = "savedId") public PayloadField savedId;
    @JsonField(name = "reserved") public PayloadField reserved;
    @JsonField(name = "reservedContext") public PayloadField reservedContext;
    @JsonField(name = "config") public PayloadField config;
}
