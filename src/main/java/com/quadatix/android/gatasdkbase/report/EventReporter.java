package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.bean.GATAEventBean;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Custom events (type 10): an event id with an optional label or parameters, and timed events
 * from beginEvent to the matching end. Other types (the blackbox's 301) go through report.
 */
public class EventReporter extends EventBase {

    private static final int TYPE_CUSTOM = 10;

    private static final Map<String, Long> beginTimes = new HashMap<>();

    public void reportEvent(Context context, String eventId) {
        report(context, TYPE_CUSTOM, eventId, null);
    }

    public void reportEvent(Context context, String eventId, String eventLabel) {
        GATAEventBean bean = createEvent(context, TYPE_CUSTOM);
        bean.setEventTag(eventId);
        bean.setParameters(eventLabel);
        reportEvent(context, bean, TYPE_CUSTOM);
    }

    public void reportEventWithParams(Context context, String eventId, Map<String, String> params) {
        report(context, TYPE_CUSTOM, eventId, params);
    }

    public void beginEvent(String eventId) {
        synchronized (beginTimes) {
            beginTimes.put(eventId, System.currentTimeMillis());
        }
    }

    /**
     * Ends a timed event: begin time from beginEvent (now when there was none), end time now and
     * the duration in whole seconds.
     */
    public void reportEvent(Context context, String eventId, Map<String, String> params) {
        Long begin;
        synchronized (beginTimes) {
            begin = beginTimes.remove(eventId);
        }
        GATAEventBean bean = createEvent(context, TYPE_CUSTOM);
        long end = System.currentTimeMillis();
        if (begin != null) {
            bean.setBeginTime(begin);
        }
        bean.setEndTime(end);
        bean.setDuration((end - bean.getBeginTime()) / 1000);
        bean.setEventTag(eventId);
        bean.setParameters(new JSONObject(params).toString());
        reportEvent(context, bean, TYPE_CUSTOM);
    }

    public void report(Context context, int dataType, String eventId, Map<String, String> params) {
        GATAEventBean bean = createEvent(context, dataType);
        bean.setEventTag(eventId);
        if (params != null) {
            bean.setParameters(new JSONObject(params).toString());
        }
        reportEvent(context, bean, dataType);
    }
}
