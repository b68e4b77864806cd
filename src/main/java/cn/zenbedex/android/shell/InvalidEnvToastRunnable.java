/*
 * Shows a long toast with a message from FMAgent.decryptString; as a Runnable it can be posted to
 * a thread with a Looper.
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.widget.Toast;

final class InvalidEnvToastRunnable implements Runnable {
	final Context context;

	InvalidEnvToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, FMAgent.decryptString("", 88), Toast.LENGTH_LONG)
				.show();
	}
}
