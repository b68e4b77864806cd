package cn.zenbedex.android.core.device;

import android.content.Context;

/**
 * Write task
 */
class StorageWriteTask implements Runnable {

	final IdStore store;
	final Context context;
	StorageWriteTask(IdStore store, Context context) {
		this.store = store;
		this.context = context;
	}

	@Override
	public void run() {
		try {
			IdStore.saveId(context, this.store.savedId);
		} catch (Exception e){
		}
	}
}
