package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

class ClickEvent extends EventBase {

    final EventReport owner;

    private int index;
    private int x;
    private int y;
    private int width;
    private int height;
    private int extra;

    public ClickEvent(final EventReport report, int index, int x, int y, int width, int height, int extra) {
        super(report);
        this.owner = report;
        this.index = index;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.extra = extra;
    }

    @Override
    JSONObject toJsonObject() {
        final JSONObject jsonObject = new JSONObject();

        try {
            if (index != -1) jsonObject.put(EventReport.decodeString("", 32), index);
            jsonObject.put(EventReport.decodeString("", 53), x);
            jsonObject.put(EventReport.decodeString("", 96), y);

            if (width != 0) {
                jsonObject.put(EventReport.decodeString("", 58), width);
            }
            if (height != 0) {
                jsonObject.put(EventReport.decodeString("", 94), height);
            }

            if (extra != Integer.MIN_VALUE) {
                jsonObject.put(EventReport.decodeString("", 98), extra);
            }

            jsonObject.put(EventReport.decodeString("", 115), EventReport.decodeString("", 61));
            return jsonObject;
        } catch (JSONException e) {

        }

        return null;
    }

}
