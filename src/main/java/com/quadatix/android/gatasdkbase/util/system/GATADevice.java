/*
 * Collects device, network and hardware attributes as strings or flags. It also holds static state
 * that other classes write, such as the battery fields from BatteryMonitor and adId from
 * AdIdLoader. The isGetDevice and isGetAndroidId switches make the MAC, BSSID and Android id
 * lookups return "", and getIp passes isGetDevice on to IpAddressUtil. getDeviceId picks one
 * identifier from several sources by priority. getSoleId and getCuid generate random ids once and
 * persist them through DeviceTokenStore, so later calls return the same value.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.content.Context;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.SystemClock;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.quadatix.android.gatasdkbase.common.DeviceTokenStore;
import com.quadatix.android.gatasdkbase.internal.Hasher;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.StringUtils;

import java.io.File;
import java.net.NetworkInterface;
import java.text.DecimalFormat;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * 设备属性
 *
 */
public class GATADevice {
	
	/**
	 * Percent written by BatteryMonitor; it stays 0 until the monitor registers.
	 */
	public static int 	battery 	= 0;
	/**
	 * Written by AdIdLoader; null until a lookup succeeds, and getDeviceId skips it while it is
	 * empty.
	 */
	public static String adId 		= null;
	
	/**
	 * When false, getMac and getConnectedWifiMac return "" without touching WifiManager.
	 */
	public static boolean  isGetDevice   = true;
	/**
	 * When false, getAndroidID returns "". This also removes the Android id from getDeviceId and
	 * from the getSoleId seed.
	 */
	public static boolean  isGetAndroidId = true;

	/**
	 * Shared two-decimal formatter for the volume, brightness, RAM and disk strings; for example,
	 * 46.666 becomes "46.67".
	 */
	static  DecimalFormat decimalFormat=new DecimalFormat("0.00");

	/**
	 * Raw BatteryManager status and plug values, or -1 when the broadcast lacked them.
	 */
	public static int batteryStatus;
	public static int batteryFlag;


	public static String getDeviceId(Context context) {
		// priority #1 device token
		String deviceToken = DeviceTokenStore.getDeviceToken(context);
		if (!TextUtils.isEmpty(deviceToken)) {
			return deviceToken;
		}

		// Falls through IMEI, Android id, the advertising id and the persisted sole id, taking the
		// first non-empty one. Only if all are empty is "" returned.
		String deviceId = getImei(context);
		
		if(TextUtils.isEmpty(deviceId))
			deviceId = getAndroidID(context);

		if(TextUtils.isEmpty(deviceId))
			deviceId = adId;

		if (TextUtils.isEmpty(deviceId)) {
			// getSoleId creates and stores an id if none exists, so reaching this step has a
			// lasting side effect.
			deviceId = getSoleId(context);
		}

		if (TextUtils.isEmpty(deviceId)) {
			deviceId = "";
		}

		return deviceId;
	}

	/**
	 * 当前连接WiFi的BSSID
	 */
	public static String getConnectedWifiMac(Context context) {
		if(!isGetDevice)
			return "";
		
		String wifiMacAddress = null;
		try {
			WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo;
			// Returns null when the manager or its connection info is missing, or when any call
			// throws.
			if (wm != null && (wifiInfo=wm.getConnectionInfo())!=null) {
				wifiMacAddress=wifiInfo.getBSSID();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return wifiMacAddress;

	}

	/**
	 * 本机WiFi MAC地址
	 */
	public static String getMac(Context context) {
		
		if(!isGetDevice)
			return "";
		
		String mac;
		try {
			WifiManager wifi = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			// Returns null, not "", when Wi-Fi is off or on any exception.
			if (!wifi.isWifiEnabled()) {
				return null;
			}
			// From Android 6 the address is read from the wlan0 network interface; earlier
			// versions ask WifiInfo.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				mac =getWifiMacAddressAbove6();
			} else {
				mac = wifi.getConnectionInfo().getMacAddress();
			}

		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return mac;
	}
	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	private static String getWifiMacAddressAbove6() {

		try {
			List<NetworkInterface> all = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				// Only the wlan0 interface is examined. No match, no hardware address, or an
				// exception all yield "".
				if (nif.getName().equalsIgnoreCase("wlan0")) {
					byte[] macBytes = nif.getHardwareAddress();
					if (macBytes == null) {
						return "";
					}

					StringBuilder mac = new StringBuilder();
					for (byte b : macBytes) {
						// Each byte becomes two uppercase hex digits plus a colon; for example,
						// bytes 0xAB, 0x01 build "AB:01:". The trailing colon is then removed to
						// give "AB:01".
						mac.append(String.format("%02X:",b));
					}

					if (mac.length() > 0) {
						mac.deleteCharAt(mac.length() - 1);
					}
					return mac.toString();
				}
			}

		} catch (Exception ex) {
		}
		return "";
	}
	public static String getIp(Context context) {
		return IpAddressUtil.getIpAddress(context,isGetDevice);
	}

	//get imei for single simcard
	public static String getImei(Context context) {
		return TelephonyUtil.getDeviceId(context);
	}

	//get imeis for multiple simcards
	public static String getImeis(Context context) {
		// Passes the resolved device id, so this call also runs the whole getDeviceId priority
		// chain, including its possible sole-id creation.
		return TelephonyUtil.getMultiSimDeviceIds(context,getDeviceId(context));
	}

	public static String getAndroidID(Context context) {
		if(!isGetAndroidId)
		 return "";
		
		String aid = "";
		try {
			// A null from the settings provider is returned as is. An exception is logged and ""
			// is returned.
			aid = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		} catch (Exception ex) {
			Logger.logException(ex);
		}
		return aid;
	}

	public static String getDeviceBrand(Context ctx) {
		return Build.BRAND;
	}

	public static String getDeviceType(Context ctx) {
		return Build.MODEL;
	}

	public static String getOs() {
		return Build.VERSION.RELEASE;
	}

	//未知手机型号 String DEVICE	手机设备参数信息

	public static String getDeviceName() {
		return Build.DEVICE;
	}

	//未知手机型号 String HOST	手机设备参数信息
	public static String getDeviceHost() {
		return Build.HOST;
	}

	//未知手机型号 String HARDWARE	硬件信息
	public static String getDeviceHardware() {
		return Build.HARDWARE;
	}

	//未知手机型号 TAGS	手机设备参数信息
	public static String getDeviceTags() {
		return Build.TAGS;
	}

	public static String getResolution(Context context) {

		DisplayMetrics dm = new DisplayMetrics();
		WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Width then height in pixels joined by '*', for example "1080*1920".
		return w+"*"+h;
	}

	//运营商名称
	public static String getOperator(Context context) {
		// 获得TelephonyManager对象
		TelephonyManager mTelephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// SIM operator display name, used as the prefix of mobile results in getNetworkType.
		return mTelephonyManager.getSimOperatorName();
	}
	

	@TargetApi(Build.VERSION_CODES.CUPCAKE)
	public static String getNetworkType(Context context) {
		String connectionType = "NONE";
		ConnectivityManager connectivity = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		
		// No active network leaves "NONE", and Wi-Fi gives "WIFI". A mobile network gives the
		// operator name followed by a generation suffix.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null) {

			if(info.getType() == ConnectivityManager.TYPE_WIFI)
				connectionType = "WIFI";
			else if(info.getType() == ConnectivityManager.TYPE_MOBILE)
			{
				switch(info.getSubtype())
					{
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						// For example, operator name "Carrier" on EDGE yields "Carrier2G".
						connectionType = getOperator(context)+"2G";
						break;
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_UMTS:
						connectionType = getOperator(context)+"3G";
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						connectionType = getOperator(context)+"4G";
						break;
					// Mobile subtypes not listed here keep "NONE", as do network types that are
					// neither Wi-Fi nor mobile.
					default :
						break;
					}
			}
		}
		return connectionType;
	}

	public static String getSystemLanguage(Context context) {
		// Language code of the configuration's primary locale, for example "en".
		return context.getResources().getConfiguration().locale.getLanguage();
	}
	
	public static String getSoleId(Context context) {
		// Generated once: a random UUID plus the Android id is hashed with Hasher and saved. Later
		// calls read the stored value instead.
		String 	id = DeviceTokenStore.getStoredSoleId(context);
		if (StringUtils.isEmpty(id)) {
			UUID uuid = UUID.randomUUID();
			id = uuid.toString() + getAndroidID(context);
			id = Hasher.hash(id);
			DeviceTokenStore.saveSoleId(context, id);
		}
		return id;
	}

	/**
	 * UserAgent
	 */
	public static String getUserAgent(Context c) {
		// Builds a temporary WebView to read its user agent, then destroys it. Any exception is
		// logged and null is returned.
		if (c == null) {
			return null;
		}
		try {
			WebView wv = new WebView(c);
			WebSettings ws = wv.getSettings();
			String userAgent = ws.getUserAgentString();
			wv.destroy();
			return StringUtils.normalize(userAgent);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return null;
	}
	
	   /**
     * 获取Cuid
     * 
     * @param ctx
     * @return Cuid
     */
    public static String getCuid(Context ctx) {
        // Like getSoleId, but stores the bare random UUID, unhashed and without the Android id.
        String id = DeviceTokenStore.getStoredCuid(ctx);
        if (StringUtils.isEmpty(id)) {
            UUID uuid = UUID.randomUUID();
            id = uuid.toString();
            DeviceTokenStore.saveCuid(ctx, id);
        }
        return id;
    }
    
    public static String getKeyboard(Context context){
    	// Delegates to InputMethodUtil, which decides the content of the string.
    	return InputMethodUtil.getInputMethodIds(context);
    }

    /***
     * 声音百分比
     * @param context context
     * @return 百分比
     */
    public static String getVolume(Context context){
       //拿到系统服务的声音服务
        AudioManager audioManager=(AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        //获取最大音量
        double maxVolume=audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        //获取当前音量
        double streamVolume=audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
       //返回
        double result=(maxVolume==0)? 0:streamVolume/maxVolume*100;
        // Percent of the music stream's maximum; for example, 7 of 15 gives "46.67", and a maximum
        // of 0 gives "0.00".
        return decimalFormat.format(result);
    }

    public static String getBrightness(Context context){
        int brightness=0;
        try {
             brightness=Settings.System.getInt(context.getContentResolver(),Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // Scales brightness from 0–255 to a percent; for example, 128 gives "50.20". A missing
        // setting leaves 0 and gives "0.00".
        return decimalFormat.format(brightness/255d*100);
    }

    public static String getFreeRAM(Context context){
        String free="";
        try {
            ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo=new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            //获取剩余内存
            double freeRAM = outInfo.availMem/1024L;
            // Available bytes are divided by 1024 in long arithmetic before widening to double, so
            // the result is whole kilobytes with ".00". For example, 2147483648 bytes gives
            // "2097152.00", and "" is returned if the lookup throws.
            free = decimalFormat.format(freeRAM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return free;
    }

    public static String getFreeDisk(){
   	  String free="";
   	  try {
	      File path = Environment.getDataDirectory();
	      StatFs stat = new StatFs(path.getPath());
	      long blockSize = stat.getBlockSize();
	      long availableBlocks = stat.getAvailableBlocks();
	      // Free space on the data partition is blockSize times available blocks, divided by 1024
	      // in long math. For example, 4096 bytes by 1000 blocks gives "4000.00" kilobytes.
	      double freeDisk = blockSize * availableBlocks/1024L;
	      free = decimalFormat.format(freeDisk);
   	  } catch (Exception e) {
   		e.printStackTrace();
   	  }
      return free;
    }

    public static String getTotalRAM(Context context){
        String total="";
        try {
            ActivityManager am=(ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo outInfo=new ActivityManager.MemoryInfo();
            am.getMemoryInfo(outInfo);
            //获取总内存
            double totalRAM = outInfo.totalMem/1024L;
            // Same kilobyte conversion as getFreeRAM, applied to total memory.
            total = decimalFormat.format(totalRAM);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return total;
    }

    public static String getTotalDisk(){
   	  String total="";
   	  try {
	      File path = Environment.getDataDirectory();
	      StatFs stat = new StatFs(path.getPath());
	      long blockSize = stat.getBlockSize();
	      long totalBlocks = stat.getBlockCount();
	      // Same kilobyte computation as getFreeDisk, using the total block count.
	      double totalDisk = blockSize * totalBlocks/1024L;
	      total = decimalFormat.format(totalDisk);
   	  } catch (Exception e) {
   		e.printStackTrace();
   	  }
      return total;
    }

    public static Long getSystemUptime(){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Subtracts milliseconds since boot from the wall clock, so the value is the epoch
            // time of boot in milliseconds. Before API 17 it is 0.
            return System.currentTimeMillis()-(SystemClock.elapsedRealtimeNanos() / 1000000);
        }
        return 0l;
    }

    /**
     * Bit flags: 0x01 means a proxy is set, 0x02 a SIM is present, and 0x10 Play services are
     * available. For example, a proxy plus Play services gives 17.
     */
    public static Integer getCapabilities(Context context){
        int s=0;
        if(isWifiProxy(context))
              s=s|0x01;
        if(hasSimCard(context))
              s=s|0x02;
        if(isGooglePlay(context.getApplicationContext()))
              s=s|0x10;
        return s;
    }

    private static boolean isGooglePlay(Context context){
        return GooglePlayServicesChecker.isServiceAvailable(context);
    }

    private static boolean isWifiProxy(Context context) {
        boolean IS_ICS_OR_LATER = Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH;
        String proxyAddress;
        int proxyPort;
        if (IS_ICS_OR_LATER) {
            proxyAddress = System.getProperty("http.proxyHost");
            String portStr = System.getProperty("http.proxyPort");
            // A missing port defaults to -1, which counts as no proxy. A non-numeric port makes
            // parseInt throw out of this method and out of getCapabilities.
            proxyPort = Integer.parseInt((portStr != null ? portStr : "-1"));
        } else {
            proxyAddress = Proxy.getHost(context);
            proxyPort = Proxy.getPort(context);
        }
        // A proxy needs both a non-empty host and a port other than -1.
        return (!TextUtils.isEmpty(proxyAddress)) && (proxyPort != -1);
    }

    private static boolean hasSimCard(Context context) {

        // 取得相关系统服务
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        int simState = tm.getSimState();
        // Always false on an emulator, whatever the SIM state. Otherwise, the absent and unknown
        // states both count as no SIM.
        return  !EmulatorChecker.isEmulator(context) && (simState != TelephonyManager.SIM_STATE_ABSENT &&
                simState!=TelephonyManager.SIM_STATE_UNKNOWN);
    }

	/**
	 * get mnc from sim operator
	 * @param context context
	 */
	public static String getMnc(final Context context) {
		try {
			final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String imsi = manager.getSimOperator();
			if (TextUtils.isEmpty(imsi))
				return "";
			// The operator string is MCC followed by MNC, so "310260" gives MNC "260" here and MCC
			// "310" in getMcc. A string shorter than 3 characters throws; the exception is logged
			// and "" is returned.
			return imsi.substring(3,imsi.length());
		} catch (Exception e) {
			Logger.logException(e);
		}
		return "";
	}

	/**
	 * get mcc from sim operator
	 * @param context context
	 */
	public static String getMcc(final Context context) {
		try {
			final TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			final String imsi = manager.getSimOperator();
			if (TextUtils.isEmpty(imsi))
				return "";
			// The first three characters are the MCC; a string shorter than 3 characters throws,
			// is logged, and yields "".
			return imsi.substring(0,3);
		} catch (Exception e) {
			Logger.logException(e);
		}
		return "";
	}
}
