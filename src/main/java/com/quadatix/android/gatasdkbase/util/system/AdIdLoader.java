/*
 * Looks up the advertising id through AdvertisingIdClient and stores it in the shared
 * GATADevice.adId field, which getDeviceId uses as a fallback identifier. prefetchAdId runs the
 * same lookup on a ThreadPool thread.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.Context;

import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.ThreadPool;

public class AdIdLoader {

	/**
	 * Blocks on a service bind, so it must run off the main thread. On the main thread the lookup
	 * throws and the exception is logged, but the callback is still called.
	 */
	public static void fetchAdId(final Context context, final AdIdCallback callback) {
		try {
			AdvertisingIdClient.AdvertisingInfo info = AdvertisingIdClient.getAdvertisingInfo(context);
			if (info != null) {
				Logger.log("adId:" + info.getId());
				GATADevice.adId = info.getId();
			}

			if (callback != null)
				callback.onFinished();
		} catch (Exception e) {
			Logger.logException(e);

			if (callback != null)
				callback.onFinished();
		}
	}

	/**
	 * Schedules work only while no id is stored yet. The null callback means nobody is notified
	 * when it finishes.
	 */
	public static void prefetchAdId(final Context context) {
		if (GATADevice.adId == null) {
			ThreadPool.getInstance().execute(new Runnable() {
				@Override
				public void run() {
					fetchAdId(context, null);
				}
			});
		}
	}

	public interface AdIdCallback {
		void onFinished();
	}
}
