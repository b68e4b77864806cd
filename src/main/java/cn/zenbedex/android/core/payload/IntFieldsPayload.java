/*
 * Holds six integer readings and turns them into a JSON object; the EventReport goes to EventBase.
 * toJson adds a field only when it differs from that field's own "absent" value, then always adds
 * one fixed key/value pair. Key names come from EventReport.decodeString with a different number
 * for each field. A JSONException while building makes toJson return null, so callers must handle
 * null.
 */
package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class IntFieldsPayload extends EventBase {
    private int bandId;
    private int signalStrength;
    private int cellId;
    private int networkType;
    private int lac;
    private int timestamp;

    public IntFieldsPayload(EventReport eventReport, int bandId, int signalStrength, int cellId, int networkType, int lac, int timestamp) {
        super(eventReport);
        this.bandId = bandId;
        this.signalStrength = signalStrength;
        this.cellId = cellId;
        this.networkType = networkType;
        this.lac = lac;
        this.timestamp = timestamp;
    }


    @Override
    JSONObject toJson() {
        JSONObject json = new JSONObject();

        // The absent values differ by field: -1 for bandId, Integer.MAX_VALUE for signalStrength
        // and cellId, 0 for networkType and lac, and Integer.MIN_VALUE for timestamp. For example,
        // bandId -1 leaves its key out entirely.
        try {
            if (bandId != -1) {
                json.put(EventReport.decodeString("", 37), bandId);
            }

            if (signalStrength != Integer.MAX_VALUE) {
                json.put(EventReport.decodeString("", 39), signalStrength);
            }

            if (cellId != Integer.MAX_VALUE) {
                json.put(EventReport.decodeString("", 127), cellId);
            }

            if (networkType != 0) {
                json.put(EventReport.decodeString("", 89), networkType);
            }

            if (lac != 0) {
                json.put(EventReport.decodeString("", 94), lac);
            }

            if (timestamp != Integer.MIN_VALUE) {
                json.put(EventReport.decodeString("", 115), timestamp);
            }

            json.put(EventReport.decodeString("", 7), EventReport.decodeString("", 104));
        } catch (JSONException exp) {
            return null;
        }

        return json;
    }

}
