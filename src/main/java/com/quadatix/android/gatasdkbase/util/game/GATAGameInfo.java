/*
 * Reads the host app's version code and name from PackageManager, and its app id and channel from
 * manifest meta-data, falling back to fixed defaults when a lookup fails. It also resolves a tag
 * by trying three readers in turn. The result is kept in a static field so later calls skip the
 * readers.
 */
package com.quadatix.android.gatasdkbase.util.game;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.quadatix.android.gatasdkbase.internal.cps.reader.ManifestTagReader;
import com.quadatix.android.gatasdkbase.internal.cps.reader.PropertyTagReader;
import com.quadatix.android.gatasdkbase.internal.cps.fallback.FallbackTagReader;

/**
 * 游戏信息
 */
public class GATAGameInfo {

	/**
	 * Cache for getTag, where null means not yet resolved. Once any non-null value, including "",
	 * is stored, the readers are not consulted again.
	 */
	private static String cpsTag = null;

	/**
	 * Returns 0 when the package lookup throws.
	 */
	public static int getVersionCode(Context ctx) {
		int versionCode = 0;
		try {
			versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	/**
	 * Returns the literal "versionName" when the package lookup throws.
	 */
	public static String getVersionName(Context ctx) {
		String versionName = "versionName";
		try {
			versionName = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	public static String getAppId(Context ctx) {
		/**
		 * defaultId 为默认值
		 */
		String defaultId = "Appid";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// "gata_appId" is checked after "my_appId", so when both keys exist the gata value
			// overwrites it. With neither key, or on an exception, "Appid" is returned.
			if (appInfo.metaData != null && appInfo.metaData.get("my_appId") != null) {
				defaultId = appInfo.metaData.get("my_appId").toString();
			}
			if (appInfo.metaData != null && appInfo.metaData.get("gata_appId") != null) {
				defaultId = appInfo.metaData.get("gata_appId").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return defaultId;
	}

	public static String getChannel(Context ctx) {
		String channel = "";
		try {
			ApplicationInfo appInfo = ctx.getPackageManager()
					.getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
			// Same priority as getAppId: "gata_channel" overrides "my_channel", and the result is
			// "" when neither key is present or the lookup fails.
			if (appInfo.metaData != null && appInfo.metaData.get("my_channel") != null) {
				channel = appInfo.metaData.get("my_channel").toString();
			}
			if (appInfo.metaData != null && appInfo.metaData.get("gata_channel") != null) {
				channel = appInfo.metaData.get("gata_channel").toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return channel;
	}

	/**
	 * 获取cps tag
     */
	public static String getTag(Context context){
		// A non-null cached value short-circuits here, so the readers run only until a non-null
		// result has been stored.
		if(null != cpsTag){
			return cpsTag;
		}

		//第一优先级获取，用于单SDK独立接入cps
		cpsTag = PropertyTagReader.readTag(context);

		// A null from a reader is not equal to "", so it skips the later readers. It is returned
		// without being usefully cached, and the next call retries.
		if("".equals(cpsTag)){
			//第二优先级获取，用于SDK常规接入cps
			cpsTag = ManifestTagReader.readTag(context);
		}

		if("".equals(cpsTag)){
			//第三优先级获取，用于渠道包活捉漏掉的cps
			cpsTag = FallbackTagReader.readTag(context);
		}
		// If all three readers yield "", that empty string is cached and returned on every later
		// call.
		return cpsTag;
	}
}
