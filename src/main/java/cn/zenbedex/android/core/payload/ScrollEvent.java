package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class ScrollEvent extends EventBase {

    final EventReport owner;

    private int index;
    private int x;
    private int y;
    private int deltaX;
    private int deltaY;
    private int extra;

    public ScrollEvent(final EventReport report, int index, int x, int y, int deltaX, int deltaY, int extra) {
        super(report);
        this.owner = report;
        this.index = index;
        this.x = x;
        this.y = y;
        this.deltaX = deltaX;
        this.deltaY = deltaY;
        this.extra = extra;
    }

    @Override
    JSONObject toJsonObject() {
        final JSONObject jsonObject = new JSONObject();

        try {
            if (index != -1) jsonObject.put(EventReport.decodeString("", 81), index);
            jsonObject.put(EventReport.decodeString("", 104), x);
            jsonObject.put(EventReport.decodeString("", 0), y);

            if (deltaX != 0) {
                jsonObject.put(EventReport.decodeString("", 77), deltaX);
            }
            if (deltaY != 0) {
                jsonObject.put(EventReport.decodeString("", 3), deltaY);
            }

            if (extra != Integer.MIN_VALUE) {
                jsonObject.put(EventReport.decodeString("", 108), extra);
            }

            jsonObject.put(EventReport.decodeString("", 86), EventReport.decodeString("", 38));
            return jsonObject;
        } catch (JSONException e) {

        }
        return null;
    }

}
