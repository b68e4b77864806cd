package com.quadatix.android.gatasdkbase;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.network.SessionTimer;
import com.quadatix.android.gatasdkbase.report.UserEventReporter;

/**
 * Going to the background caches the online-time event and starts the session timeout; coming
 * back within it stops the timeout, and the cached event is sent only if the session has ended.
 */
public class AppLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    // The application's context, so that the starting Activity is not kept for the process's life.
    private final Context appContext;

    public AppLifecycleCallbacks(Activity activity) {
        this.appContext = activity.getApplicationContext();
    }

    @Override
    public void onActivityResumed(Activity a) {
        SessionTimer.getInstance().stopSession();
        new UserEventReporter().resendCachedEvents(appContext);
    }

    @Override
    public void onActivityPaused(Activity a) {
        new UserEventReporter().reportOnlineTime(appContext);
        SessionTimer.getInstance().startSession(appContext);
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
