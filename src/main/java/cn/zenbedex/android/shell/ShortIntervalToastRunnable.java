/*
 * Shows a long toast on the stored Context, with its text from FMAgent.decryptString using key 37,
 * when it runs.
 */
package cn.zenbedex.android.shell;

import android.content.Context;
import android.widget.Toast;

final class ShortIntervalToastRunnable implements Runnable {
    final Context context;

    ShortIntervalToastRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        Toast.makeText(context, FMAgent.decryptString("", 37), Toast.LENGTH_LONG).show();
    }
}
