/*
 * Holds one analytics event as a flat record that ORMLite maps to a row of the "event" table and
 * Gson turns into or out of JSON. Callers fill it through the setters. ORMLite saves and loads it
 * by reading the annotated fields. beanToJSON and JsonToBean move the same fields to and from text
 * under their Java names. Setters store values exactly as given, while a subset of the String
 * getters pass their field through StringUtils.normalize on the way out, so getter readers and row
 * or JSON readers can see different strings. Instances share no state, and no call order is needed
 * except that id is filled in by ORMLite on insert.
 */
package com.quadatix.android.gatasdkbase.bean;

import com.quadatix.android.gatasdkbase.common.StringUtils;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Column names mix snake_case (data_type, task_status) with camelCase (itemCount, netStatus,
 * gpsLat), so raw SQL or query-builder calls must use the exact strings in the annotations rather
 * than an assumed convention.
 */
@DatabaseTable(tableName = "event")
public class GATAEventBean {

    /**
     * With generatedId, ORMLite lets the database assign the key when the row is created and
     * writes it back into this field; before that it holds 0.
     */
    @DatabaseField(generatedId = true)
    private int id;     //序号
    /**
     * dataType, like every int, long and double field here, is primitive, so a value that was
     * never set is indistinguishable from a real 0 in the row, in the getter and in the JSON.
     */
    @DatabaseField(columnName = "data_type")
    private int dataType;     //数据类型
    @DatabaseField(columnName = "app_id")
    private String appId;     //游戏appID
    @DatabaseField(columnName = "platform")
    private String platform;     //平台
    @DatabaseField(columnName = "channel")
    private String channel;   //渠道
    @DatabaseField(columnName = "app_version")
    private String appVersion;    //游戏版本
    @DatabaseField(columnName = "tag1")
    private String tag1;    //标识
    @DatabaseField(columnName = "device_id")
    private String deviceId;    //机器id
    @DatabaseField(columnName = "mac")
    private String mac;   //mac
    @DatabaseField(columnName = "ad_id")
    private String adId;    //广告ID
    @DatabaseField(columnName = "imei")
    private String imei;    //IMEI
    @DatabaseField(columnName = "android_id")
    private String androidId;    //安卓ID
    @DatabaseField(columnName = "device_type")
    private String deviceType;   //设备类型
    @DatabaseField(columnName = "device_brand")
    private String deviceBrand;    //设备品牌
    @DatabaseField(columnName = "device_os")
    private String deviceOs;    //设备系统版本
    @DatabaseField(columnName = "device_resolution")
    private String deviceResolution;    //设备分辨率
    @DatabaseField(columnName = "operator")
    private String operator;   //运营商
    @DatabaseField(columnName = "network_type")
    private String networkType;   //网络
    @DatabaseField(columnName = "sole_id")
    private String soleId;   //唯一标示
    @DatabaseField(columnName = "gaea_id")
    private String gaeaId;   //账号系统用户ID
    @DatabaseField(columnName = "account_id")
    private String accountId;   //账号
    @DatabaseField(columnName = "server_id")
    private String serverId;   //serverId
    /**
     * levelId is an int while serverId and accountId are Strings, so only whole-number levels fit
     * here.
     */
    @DatabaseField(columnName = "level_id")
    private int levelId;   //level
    @DatabaseField(columnName = "action")
    private int action;//行为
    @DatabaseField(columnName = "session")
    private String session;   // 会话
    /**
     * beginTime, endTime and duration are independent columns and nothing here derives one from
     * another: after setting begin 1000 and end 4000, duration stays 0 unless setDuration(3000) is
     * also called.
     */
    @DatabaseField(columnName = "begin_time")
    private long beginTime;//开始时间
    @DatabaseField(columnName = "end_time")
    private long endTime;//结束时间
    @DatabaseField(columnName = "duration")
    private long duration; //时长
    @DatabaseField(columnName = "transaction_id")
    private String transactionId; //交易ID
    /**
     * The amount is kept as text, so its formatting passes through untouched: "6.00" is stored and
     * serialized as the string "6.00", not as the number 6.0.
     */
    @DatabaseField(columnName = "currency_amount")
    private String currencyAmount;   //真实交易金额
    @DatabaseField(columnName = "currency_type")
    private String currencyType;   //货币类型
    @DatabaseField(columnName = "pay_channel")
    private String payChannel;   //支付渠道
    @DatabaseField(columnName = "goods_id")
    private String goodsId;   //商品ID
    @DatabaseField(columnName = "identifier")
    private String identifier;//识别码
    @DatabaseField(columnName = "task_id")
    private String taskId;//任务ID
    @DatabaseField(columnName = "task_type")
    private int taskType;//任务类型
    /**
     * The Java name status differs from the column task_status, so the JSON key is "status" while
     * queries must use task_status.
     */
    @DatabaseField(columnName = "task_status")
    private String status;//任务状态
    @DatabaseField(columnName = "fail_point")
    private String failPoint;//任务失败的地方
    @DatabaseField(columnName = "coin_num")
    private String coinNum;   //虚拟货币数量
    @DatabaseField(columnName = "coin_type")
    private String coinType;  //虚拟货币类型
    @DatabaseField(columnName = "reason")
    private String reason;   //虚拟币消耗（获取）的原因
    @DatabaseField(columnName = "gain")
    private String gain;//获得
    @DatabaseField(columnName = "lost")
    private String lost;//消耗
    @DatabaseField(columnName = "item_id")
    private String itemId;//物品id
    /**
     * These two columns use camelCase names (itemCount, itemType), unlike item_id just above.
     */
    @DatabaseField(columnName = "itemCount")
    private String itemCount;//物品数量
    @DatabaseField(columnName = "itemType")
    private String itemType;//物品类别

    @DatabaseField(columnName = "netStatus")
    private String netStatus;//网络连接情况
    @DatabaseField(columnName = "ip")
    private String ip;//设备ip
    @DatabaseField(columnName = "error")
    private String error;//错误


    @DatabaseField(columnName = "device_token")
    private String deviceToken;//设备token;
    @DatabaseField(columnName = "language")
    private String language;//设备语言;
    /**
     * firstOpen, isRoot and isEmulator are Strings, not booleans, so whatever text the caller sets
     * is exactly what gets stored and serialized.
     */
    @DatabaseField(columnName = "first_open")
    private String  firstOpen;//是否首启动;
    @DatabaseField(columnName = "gaealog")
    private String  gaealog;//gaealog;
    @DatabaseField(columnName = "fileName")
    private String  fileName;//fileName
    @DatabaseField(columnName = "ext")
    private String  ext;//ext

    @DatabaseField(columnName = "applist")
    private String  applist;//applist

    @DatabaseField(columnName = "battery")
    private int battery;//电池余量
    /**
     * The GPS pair and the network pair are separate; an unset pair comes out as 0.0, 0.0, which
     * is also a valid point, so these fields alone cannot show that no fix was taken.
     */
    @DatabaseField(columnName = "gpsLat")
    private double gpsLat;//地理坐标gps-lat
    @DatabaseField(columnName = "gpsLon")
    private double  gpsLon;//地理坐标gps-lon
    @DatabaseField(columnName = "networkLat")
    private double networkLat;//地理坐标network-lat
    @DatabaseField(columnName = "networkLon")
    private double  networkLon;//地理坐标network-lon
    @DatabaseField(columnName = "router_mac")
    private String  routerMac;//路由器物理地址

    @DatabaseField(columnName = "is_root")
    private String  isRoot;//是否为root
    @DatabaseField(columnName = "is_emulator")
    private String  isEmulator;//是否为模拟器

    @DatabaseField(columnName = "event_tag")
    private String  eventTag;//事件标识
    @DatabaseField(columnName = "user_agent")
    private String  userAgent;//user_agent标识
    /**
     * parameters, like applist above, is one text column, so any structure a caller encodes into
     * it is stored and sent as a plain string.
     */
    @DatabaseField(columnName = "parameters")
    private String  parameters;//parameters标识
    @DatabaseField(columnName = "cuid")
    private String  cuid;//cuid标识
    @DatabaseField(columnName = "bundle_id")
    private String  bundleId;//bundleId标识

    /**
     * These three columns are separate from magnetometers, accelerometers and gyroscopes further
     * down; the names differ only by a trailing s, so check which set a change targets.
     */
    @DatabaseField(columnName = "magnetometer")
    private String  magnetometer;//magnetometer校准磁力仪
    @DatabaseField(columnName = "accelerometer")
    private String  accelerometer;//accelerometer校准加速度
    @DatabaseField(columnName = "gyroscope")
    private String  gyroscope;//gyroscope校准陀螺仪

    @DatabaseField(columnName = "volume")
    private String  volume;//volume 音量
    @DatabaseField(columnName = "brightness")
    private String  brightness;//brightness 亮度
    /**
     * RAM and disk figures are Strings with no unit or numeric check; their JSON keys are freeRAM,
     * freeDisk, totalRAM and totalDisk, while the columns are free_ram, free_disk, total_ram and
     * total_disk.
     */
    @DatabaseField(columnName = "free_ram")
    private String  freeRAM;// freeRAM 剩余RAM
    @DatabaseField(columnName = "free_disk")
    private String  freeDisk;// free_disk 剩余磁盘

    @DatabaseField(columnName = "total_ram")
    private String  totalRAM;// total_ram 总RAM
    @DatabaseField(columnName = "total_disk")
    private String  totalDisk;// totalDisk 总磁盘

    @DatabaseField(columnName = "keyboard")
    private String  keyboard;// keyboard 键盘

    /**
     * systemUptime is stored as given, with no conversion, so it keeps whatever scale the caller
     * supplies.
     */
    @DatabaseField(columnName = "system_uptime")
    private long  systemUptime;// system_uptime 开机时间戳

    @DatabaseField(columnName = "capabilities")
    private int  capabilities;// capabilities 性能评分


    /**
     * Renaming any of these Java fields changes its JSON key but not its column, because the
     * column name is fixed in the annotation.
     */
    @DatabaseField(columnName = "magnetometers")
    private String  magnetometers;//magnetometer磁力仪
    @DatabaseField(columnName = "accelerometers")
    private String  accelerometers;//accelerometer加速度
    @DatabaseField(columnName = "gyroscopes")
    private String  gyroscopes;//gyroscope陀螺仪


    /**
     * Most accessors from here on just return the field, so they return null (or 0 for primitives)
     * when nothing was set.
     */
    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

    public String getNetStatus() {
        return netStatus;
    }

    public void setNetStatus(String netStatus) {
        this.netStatus = netStatus;
    }

    public String getGaeaId() {
        return gaeaId;
    }

    public void setGaeaId(String gaeaId) {
        this.gaeaId = gaeaId;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemCount() {
        return itemCount;
    }

    public void setItemCount(String itemCount) {
        this.itemCount = itemCount;
    }

    /**
     * Returns 0 for a bean not yet created in the table, unless setId or JsonToBean put a value
     * there.
     */
    public int getId() {
        return id;
    }

    /**
     * Because id is the key column, the value set here decides which row an ORMLite update or
     * delete of this bean touches.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }


    public String getAppVersion() {
        // Unlike most getters, this one returns StringUtils.normalize(appVersion) rather than the raw field, so the
        // value read here may differ from what was passed to the setter. ORMLite and Gson both
        // read the field directly, so the row and the JSON keep the raw value. The same holds for
        // every getter that wraps its field in StringUtils.normalize.
        return StringUtils.normalize(appVersion);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getChannel() {
        return StringUtils.normalize(channel);
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceOs() {
        return deviceOs;
    }

    public void setDeviceOs(String deviceOs) {
        this.deviceOs = deviceOs;
    }

    public String getDeviceResolution() {
        return deviceResolution;
    }

    public void setDeviceResolution(String deviceResolution) {
        this.deviceResolution = deviceResolution;
    }

    public String getOperator() {
        return operator;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    public String getNetworkType() {
        return networkType;
    }

    public void setNetworkType(String networkType) {
        this.networkType = networkType;
    }

    public long getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(long beginTime) {
        this.beginTime = beginTime;
    }

    /**
     * getAccountId normalizes its field while getGaeaId returns its field raw, so the two
     * account-related IDs are not treated alike when read through getters.
     */
    public String getAccountId() {
        return StringUtils.normalize(accountId);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public int getLevelId() {
        return levelId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public String getServerId() {
        return StringUtils.normalize(serverId);
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }



    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getCurrencyAmount() {
        return currencyAmount;
    }

    public void setCurrencyAmount(String currencyAmount) {
        this.currencyAmount = currencyAmount;
    }

    public String getCurrencyType() {
        return currencyType;
    }

    public void setCurrencyType(String currencyType) {
        this.currencyType = currencyType;
    }

    public String getPayChannel() {
        return StringUtils.normalize(payChannel);
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

    public String getTransactionId() {
        return transactionId;
    }

    public void setTransactionId(String transactionId) {
        this.transactionId = transactionId;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }



    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    /**
     * Reads the task_status column value; it belongs with taskId and taskType even though its name
     * does not say so.
     */
    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getFailPoint() {
        return StringUtils.normalize(failPoint);
    }

    public void setFailPoint(String failPoint) {
        this.failPoint = failPoint;
    }

    public String getIdentifier() {
        return StringUtils.normalize(identifier);
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getCoinNum() {
        return coinNum;
    }

    public void setCoinNum(String coinNum) {
        this.coinNum = coinNum;
    }

    public String getReason() {
        return StringUtils.normalize(reason);
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getGain() {
        return gain;
    }

    public void setGain(String gain) {
        this.gain = gain;
    }

    public String getLost() {
        return lost;
    }

    public void setLost(String lost) {
        this.lost = lost;
    }

    public String getCoinType() {
        return coinType;
    }

    public void setCoinType(String coinType) {
        this.coinType = coinType;
    }

    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public int getTaskType() {
        return taskType;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getSession() {
        return session;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public String getTag1() {
        return tag1;
    }

    public void setTag1(String tag1) {
        this.tag1 = tag1;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getFirstOpen() {
        return firstOpen;
    }

    public void setFirstOpen(String firstOpen) {
        this.firstOpen = firstOpen;
    }

    /**
     * gaealog, fileName and ext are among the normalized getters, while applist below comes back
     * raw.
     */
    public String getGaealog() {
        return StringUtils.normalize(gaealog);
    }

    public void setGaealog(String gaealog) {
        this.gaealog = gaealog;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }


    public String getAndroidId() {
        return androidId;
    }

    public void setAndroidId(String androidId) {
        this.androidId = androidId;
    }

    public String getFileName() {
        return StringUtils.normalize(fileName);
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getExt() {
        return StringUtils.normalize(ext);
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getApplist() {
        return applist;
    }

    public void setApplist(String applist) {
        this.applist = applist;
    }

    public String getSoleId() {
        return soleId;
    }

    public void setSoleId(String soleId) {
        this.soleId = soleId;
    }

    /**
     * A battery level of 0 from this getter may simply mean it was never set.
     */
    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public double getGpsLat() {
        return gpsLat;
    }

    public void setGpsLat(double gpsLat) {
        this.gpsLat = gpsLat;
    }

    public double getGpsLon() {
        return gpsLon;
    }

    public void setGpsLon(double gpsLon) {
        this.gpsLon = gpsLon;
    }

    public double getNetworkLat() {
        return networkLat;
    }

    public void setNetworkLat(double networkLat) {
        this.networkLat = networkLat;
    }

    public double getNetworkLon() {
        return networkLon;
    }

    public void setNetworkLon(double networkLon) {
        this.networkLon = networkLon;
    }

    public String getRouterMac() {
        return routerMac;
    }

    public void setRouterMac(String routerMac) {
        this.routerMac = routerMac;
    }

    /**
     * Returns the raw String; callers must parse it themselves if they need a boolean.
     */
    public String getIsRoot() {
        return isRoot;
    }

    public void setIsRoot(String isRoot) {
        this.isRoot = isRoot;
    }

    public String getIsEmulator() {
        return isEmulator;
    }

    public void setIsEmulator(String isEmulator) {
        this.isEmulator = isEmulator;
    }

    /**
     * eventTag is normalized on read, while userAgent, parameters, cuid and bundleId below are
     * returned raw.
     */
    public String getEventTag() {
        return StringUtils.normalize(eventTag);
    }

    public void setEventTag(String eventTag) {
        this.eventTag = eventTag;
    }

    public String getUserAgent() {
        return userAgent;
    }

    public void setUserAgent(String userAgent) {
        this.userAgent = userAgent;
    }

    public String getParameters() {
        return parameters;
    }

    public void setParameters(String parameters) {
        this.parameters = parameters;
    }

    public String getCuid() {
        return cuid;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public String getBundleId() {
        return bundleId;
    }

    public void setBundleId(String bundleId) {
        this.bundleId = bundleId;
    }

    public String getMagnetometer() {
        return magnetometer;
    }

    public void setMagnetometer(String magnetometer) {
        this.magnetometer = magnetometer;
    }

    public String getAccelerometer() {
        return accelerometer;
    }

    public void setAccelerometer(String accelerometer) {
        this.accelerometer = accelerometer;
    }

    public String getGyroscope() {
        return gyroscope;
    }

    public void setGyroscope(String gyroscope) {
        this.gyroscope = gyroscope;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    public String getBrightness() {
        return brightness;
    }

    public void setBrightness(String brightness) {
        this.brightness = brightness;
    }

    public String getFreeRAM() {
        return freeRAM;
    }

    public void setFreeRAM(String freeRAM) {
        this.freeRAM = freeRAM;
    }

    public String getFreeDisk() {
        return freeDisk;
    }

    public void setFreeDisk(String freeDisk) {
        this.freeDisk = freeDisk;
    }

    public String getTotalRAM() {
        return totalRAM;
    }

    public void setTotalRAM(String totalRAM) {
        this.totalRAM = totalRAM;
    }

    public String getTotalDisk() {
        return totalDisk;
    }

    public void setTotalDisk(String totalDisk) {
        this.totalDisk = totalDisk;
    }

    public String getKeyboard() {
        return keyboard;
    }

    public void setKeyboard(String keyboard) {
        this.keyboard = keyboard;
    }

    public long getSystemUptime() {
        return systemUptime;
    }

    public void setSystemUptime(long systemUptime) {
        this.systemUptime = systemUptime;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public void setCapabilities(int capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * Reads the plural magnetometers column, not the one behind getMagnetometer.
     */
    public String getMagnetometers() {
        return magnetometers;
    }

    public void setMagnetometers(String magnetometers) {
        this.magnetometers = magnetometers;
    }

    public String getAccelerometers() {
        return accelerometers;
    }

    public void setAccelerometers(String accelerometers) {
        this.accelerometers = accelerometers;
    }

    public String getGyroscopes() {
        return gyroscopes;
    }

    public void setGyroscopes(String gyroscopes) {
        this.gyroscopes = gyroscopes;
    }

    /**
     * Gson's default settings reject NaN and infinite doubles, so a NaN in gpsLat, gpsLon,
     * networkLat or networkLon makes this throw IllegalArgumentException instead of producing
     * JSON; a new Gson instance is built on every call.
     */
    public String beanToJSON(){
        // Gson serializes the fields by reflection under their Java names (for example "status",
        // "freeRAM", "gpsLat"), not under the database column names. The normalizing getters are bypassed,
        // so raw values are written. Null String fields are left out under Gson's default
        // settings, while primitive fields always appear, including id.
        return new GsonBuilder().create().toJson(this);
    }

    /**
     * Keys are matched to Java field names, so JSON from beanToJSON round-trips every field, id
     * included. Unknown keys are ignored, and missing keys leave fields at 0, 0.0 or null. A null
     * input returns null, and malformed JSON throws JsonSyntaxException. For this non-generic
     * class the TypeToken gives the same type as GATAEventBean.class.
     */
    public static GATAEventBean JsonToBean(String json){
        return new GsonBuilder().create().fromJson(json,
                new TypeToken<GATAEventBean>() {
                }.getType());
    }


}
