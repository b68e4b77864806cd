/*
 * Keeps GATADevice's battery percent, status and plug fields current by listening for
 * battery-change broadcasts. getInstance returns one shared monitor bound to the first context it
 * was given. unregisterReceiver does nothing until registerReceiver has created a receiver.
 */
package com.quadatix.android.gatasdkbase.util.system;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

public class BatteryMonitor {

    private static BatteryMonitor instance;
    private Context context;
    private BatteryReceiver receiver;
    /**
     * Later calls ignore their context argument and return the first instance.
     */
    public static BatteryMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new BatteryMonitor(context);
        }
        return instance;
    }

    public BatteryMonitor(Context context) {
        this.context = context;
    }

    public void registerReceiver(){
        IntentFilter filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        receiver = new BatteryReceiver();
        // ACTION_BATTERY_CHANGED is sticky, so registration returns the last broadcast at once.
        // This seeds the fields before any change arrives.
        Intent intent=context.registerReceiver(receiver, filter);
        // Percent is level*100/scale in integer math; for example, level 3 and scale 5 gives 60.
        // Dividing first would truncate that case to 0.
        GATADevice.battery = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
        // Status and plug source default to -1 when the extra is missing.
        GATADevice.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
        GATADevice.batteryFlag = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
    }
    public void unregisterReceiver(){
        if (receiver!=null){
            context.unregisterReceiver(receiver);
        }

    }

    class BatteryReceiver extends BroadcastReceiver{
        @Override
        public void onReceive(Context context, Intent intent) {
            // Repeats the registration-time computation on every later broadcast.
            GATADevice.battery = intent.getExtras().getInt("level") * 100 / intent.getExtras().getInt("scale");
            GATADevice.batteryStatus = intent.getIntExtra(BatteryManager.EXTRA_STATUS,-1);
            GATADevice.batteryFlag = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
        }
    }

}
