package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class MoveEvent extends EventBase {

    final EventReport owner;

    private int action;
    private int pointerId;
    private int timestamp;

    private int offsetX;
    private int offsetY;

    private int pressure;

    public MoveEvent(final EventReport report, int action, int pointerId, int timestamp, int offsetX, int offsetY, int pressure) {
        super(report);
        this.owner = report;
        this.action = action;
        this.pointerId = pointerId;
        this.timestamp = timestamp;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
        this.pressure = pressure;
    }

    @Override
    JSONObject toJsonObject() {
        final JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put(EventReport.decodeString("", 48), action);
            jsonObject.put(EventReport.decodeString("", 82), pointerId);
            jsonObject.put(EventReport.decodeString("", 105), timestamp);;

            if (offsetX != Integer.MAX_VALUE && offsetY != Integer.MAX_VALUE) {
                jsonObject.put(EventReport.decodeString("", 8), offsetX);
                jsonObject.put(EventReport.decodeString("", 118), offsetY);
            }

            if (pressure != Integer.MIN_VALUE) {
                jsonObject.put(EventReport.decodeString("", 83), pressure);
            }

            jsonObject.put(EventReport.decodeString("", 15), EventReport.decodeString("", 110));

            return jsonObject;
        } catch (JSONException e) {

        }
        return null;
    }

}
