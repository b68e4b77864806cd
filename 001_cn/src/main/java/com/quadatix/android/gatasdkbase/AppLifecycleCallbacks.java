package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.network.SessionTimer;
import com.quadatix.android.gatasdkbase.report.EventReporter2;

/**
 * Going to the background caches the online-time event and starts the session timeout; coming
 * back within it stops the timeout, and the cached event is sent only if the session has ended.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    private final Activity activity;

    public AppLifecycleCallbacks(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResumed(Activity a) {
        SessionTimer.getInstance().stopSession();
        new EventReporter2().resendCachedEvents(activity.getApplicationContext());
    }

    @Override
    public void onActivityPaused(Activity a) {
        new EventReporter2().reportOnlineTime(activity.getApplicationContext());
        SessionTimer.getInstance().startSession(activity.getApplicationContext());
    }

    @Override
    public void onActivityCreated(Activity a, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity a) {
    }

    @Override
    public void onActivityStopped(Activity a) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity a, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity a) {
    }
}
