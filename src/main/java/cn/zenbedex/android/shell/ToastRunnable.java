package cn.zenbedex.android.shell;

import android.content.Context;
import android.widget.Toast;

final class ToastRunnable implements Runnable {
	final Context context;

	ToastRunnable(Context context) {
		this.context = context;
	}

	@Override
	public void run() {
		Toast.makeText(context, FMAgent.linkxxxxx("", 88), Toast.LENGTH_LONG)
				.show();
	}
}
