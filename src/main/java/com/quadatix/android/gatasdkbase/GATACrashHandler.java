/*
 * Turns uncaught exceptions and reported error text into stored events. init makes this singleton
 * the default uncaught-exception handler and keeps the previous one. On a crash, the stack trace
 * and its cause chain are written into a string and wrapped in a GATAEventBean of data type 400.
 * The bean is filled with user, device and game info and inserted into EventCache, and the
 * previous handler then still runs. GATAAgent.setError reaches initBaseData directly with its own
 * text.
 */
package com.quadatix.android.gatasdkbase;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.cache.EventEnricher;
import com.quadatix.android.gatasdkbase.common.StringUtils;

import java.io.PrintWriter;
import java.io.StringWriter;

public class GATACrashHandler implements Thread.UncaughtExceptionHandler {

    public static final String TAG = "CrashHandler";

    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private static GATACrashHandler instance;

    private Context mContext;

    private GATACrashHandler() {
    }

    public static GATACrashHandler getInstance() {
        // Created lazily on first call; GATAAgent.initGATA is the first caller during setup.
        if (instance == null) {
            instance = new GATACrashHandler();
        }
        return instance;
    }

    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        recordCatchInfo(ex);

        return true;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        mContext = context;

        // Saved before this handler replaces it, so uncaughtException can forward the crash to it
        // afterwards.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Both branches forward to the saved handler when one exists; without one, the exception
        // ends here after being recorded.
        if (!handleException(ex) && mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            if (mDefaultHandler != null){
                mDefaultHandler.uncaughtException(thread, ex);
            }
        }
    }

    public void recordCatchInfo(Throwable ex) {
        recordCatchInfo(ex, "");
    }

    public void recordCatchInfo(Throwable ex, String description) {
        StringBuffer sb = new StringBuffer();
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        ex.printStackTrace(pw);
        Throwable cause = ex.getCause();
        // Appends each cause's trace after the outer one, down to the innermost cause.
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        sb.append(writer.toString());

        if (!StringUtils.isEmpty(description)) {
            sb.append(description + "");
        }

        // Falls back to GATAAgent's context when init was never called on this handler; if that is
        // null too, initBaseData drops the record.
        if (mContext == null) {
            mContext = GATAAgent.getCurrentContext();
        }
        initBaseData(mContext, sb.toString());
    }

    public void initBaseData(Context context, String info) {
        if (context == null) {
            return;
        }

        EventCache eventCache = EventCache.getInstance(context);

        GATAEventBean gataEventBean = new GATAEventBean();
        gataEventBean.setDataType(400);

        // Each fill step takes the bean and returns the one passed to the next step.
        gataEventBean = EventEnricher.fillUserInfo(context, gataEventBean);
        gataEventBean = EventEnricher.fillDeviceInfo(context, gataEventBean);
        gataEventBean = EventEnricher.fillGameInfo(context, gataEventBean);
        gataEventBean.setBeginTime(System.currentTimeMillis());

        gataEventBean.setError(info);

        eventCache.insertEvent(gataEventBean);
    }
}
