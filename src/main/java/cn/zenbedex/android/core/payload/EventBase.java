package cn.zenbedex.android.core.payload;

import org.json.JSONObject;

/**
 * One record of an EventReport. Subclasses write one of the two forms; each form
 * stands for the other.
 */
abstract class EventBase {

    EventBase(EventReport report) {
    }

    JSONObject toJsonObject() {
        return toJson();
    }

    JSONObject toJson() {
        return toJsonObject();
    }
}
