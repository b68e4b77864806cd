package cn.zenbedex.android.shell;

import android.content.Context;
import android.widget.Toast;

final class SecondToastRunnable implements Runnable {
    final Context context;

    SecondToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, FMAgent.linkxxxxx("", 37), Toast.LENGTH_LONG).show();
    }
}
