/*
 * Reads the advertising id and limit-ad-tracking flag by binding directly to a Google Play
 * services service and issuing raw Binder transactions. getAdvertisingInfo binds with a
 * ConnectionWaiter, which hands the binder from the connection callback to the blocked caller.
 * AdvertisingIdBinder then performs two transactions on that binder. After a successful bind, the
 * service is unbound whether the transactions succeed or fail.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdClient {
	/**
	 * ServiceConnection callbacks arrive on the main thread, so blocking there in takeBinder would
	 * never receive the binder; this guard rejects that case up front.
	 */
	public static AdvertisingInfo getAdvertisingInfo(Context context) throws Exception {
		if (Looper.myLooper() == Looper.getMainLooper())
			throw new IllegalStateException("Cannot be called from the main thread");

		PackageManager pm = context.getPackageManager();
		try {
			// Throws PackageManager.NameNotFoundException when the Play Store package is not
			// installed, aborting before any bind is attempted.
			pm.getPackageInfo("com.android.vending", 0);
		} catch (Exception e) {
			throw e;
		}

		ConnectionWaiter connectionWaiter = new ConnectionWaiter();
		Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
		intent.setPackage("com.google.android.gms");
		// If bindService returns false, execution falls through to the IOException below. If it
		// returns true, a connection callback is pending.
		if (context.bindService(intent, connectionWaiter, Context.BIND_AUTO_CREATE)) {
			try {
				// The binder must be taken before either transaction can run, and the id is read
				// before the tracking flag.
				AdvertisingIdBinder adBinder = new AdvertisingIdBinder(connectionWaiter.takeBinder());
				return new AdvertisingInfo(adBinder.getId(), adBinder.isLimitAdTrackingEnabled(true));
			} catch (Exception exception) {
				throw exception;
			} finally {
				// Runs after success or failure, so a connection bound here is not left open by
				// this method.
				context.unbindService(connectionWaiter);
			}
		}
		throw new IOException("Google Play connection failed");
	}

	public static final class AdvertisingInfo {
		private final String id;
		private final boolean limitAdTracking;

		AdvertisingInfo(String id, boolean limitAdTrackingEnabled) {
			this.id = id;
			this.limitAdTracking = limitAdTrackingEnabled;
		}

		public String getId() {
			return this.id;
		}

		public boolean isLimitAdTracking() {
			return this.limitAdTracking;
		}
	}

	private static final class AdvertisingIdBinder implements IInterface {
		private IBinder binder;

		public AdvertisingIdBinder(IBinder pBinder) {
			binder = pBinder;
		}

		public IBinder asBinder() {
			return binder;
		}

		/**
		 * Sends transaction code 1 carrying only the interface token and reads one string back.
		 * readException rethrows any exception the service wrote into the reply.
		 */
		public String getId() throws Exception {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				// The token must match the descriptor the remote service checks, or the
				// transaction is rejected.
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				binder.transact(1, data, reply, 0);
				reply.readException();
				return reply.readString();
			} finally {
				// Both parcels come from a pool and are recycled even when transact or
				// readException throws.
				reply.recycle();
				data.recycle();
			}
		}

		/**
		 * Transaction code 2 also carries the argument as an int (true becomes 1). Any nonzero
		 * reply int is reported as true.
		 */
		public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws Exception {
			Parcel data = Parcel.obtain();
			Parcel reply = Parcel.obtain();
			try {
				data.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
				data.writeInt(paramBoolean ? 1 : 0);
				binder.transact(2, data, reply, 0);
				reply.readException();
				return 0 != reply.readInt();
			} finally {
				reply.recycle();
				data.recycle();
			}
		}
	}

	/**
	 * One-shot bridge between the connection callback and the waiting caller; the queue holds at
	 * most one binder.
	 */
	private static final class ConnectionWaiter implements ServiceConnection {
		boolean connected = false;
		private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(1);

		public void onServiceConnected(ComponentName name, IBinder binder) {
			try {
				// If interrupted while putting, the binder is dropped and the caller keeps waiting
				// in takeBinder.
				binderQueue.put(binder);
			} catch (InterruptedException e) {
			}
		}

		public void onServiceDisconnected(ComponentName name) {
		}

		/**
		 * Blocks until onServiceConnected supplies a binder. A second call on the same waiter
		 * throws IllegalStateException because connected is already set.
		 */
		public IBinder takeBinder() throws InterruptedException {
			if (!connected) {
				connected = true;
				try {
					return binderQueue.take();
				} catch (Exception exception) {
					throw exception;
				}
			}
			throw new IllegalStateException();
		}
	}
}
