package cn.zenbedex.android.core.payload;

import org.json.JSONArray;

public class EventReport extends JsonBase {

    private JSONArray events = new JSONArray();
    private int eventType;

    /**
     * Decodes a hex string whose bytes are chained with XOR against the previous byte and the key.
     */
    public static String decodeString(final String string, final int key){
        try {
            char[] src = string.toCharArray();
            byte[] buffer = new byte[src.length / 2];
            for (int i = 0; i < buffer.length; i++)
            {
                buffer[i] = (byte)(("".indexOf(src[(i * 2)]) << 4) | "".indexOf(src[(i * 2 + 1)]));
            }
            int encryptKey = key;
            encryptKey ^= 0x17;
            int len = buffer.length;
            int prevKey = 0x13 ^ buffer[0];
            buffer[0] = (byte) prevKey;
            for (int j = 1; j < len; j++) {
                int tmp = buffer[j];
                buffer[j] = (byte) (tmp ^ prevKey ^ encryptKey);
                prevKey = tmp;
            }
            return new String(buffer, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public EventReport() {
        super();
    }

    public void addCellRecord(final int eventType, final int... vargs) {
        if (vargs[0] == Integer.MAX_VALUE) {
            return;
        }
        this.eventType = eventType;

        if (eventType == 0 && vargs.length == 6) {
            ClickEvent clickEvent = new ClickEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], vargs[5]);
            events.put(clickEvent.toJsonObject());
        } else if (eventType == 0 && vargs.length == 3) {
            ClickEvent clickEvent = new ClickEvent(this, -1, vargs[0], vargs[1], 0, 0, vargs[2]);
            events.put(clickEvent.toJsonObject());
        } else if (eventType == 1 && vargs.length == 6) {
            MoveEvent moveEvent = new MoveEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], vargs[5]);
            events.put(moveEvent.toJsonObject());
        } else if (eventType == 2 && vargs.length == 6) {
            ScrollEvent scrollEvent = new ScrollEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], vargs[5]);
            events.put(scrollEvent.toJsonObject());
        } else if (eventType == 2 && vargs.length == 3) {
            ScrollEvent scrollEvent = new ScrollEvent(this, -1, vargs[0], vargs[1], 0, 0, vargs[2]);
            events.put(scrollEvent.toJsonObject());
        } else if (eventType == 3 && vargs.length == 6) {
            IntFieldsPayload layoutPayload = new IntFieldsPayload(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], vargs[5]);
            events.put(layoutPayload.toJson());
        } else if (eventType == 3 && vargs.length == 3) {
            IntFieldsPayload layoutPayload = new IntFieldsPayload(this,-1, vargs[0],vargs[1],0,0,vargs[2]);
            events.put(layoutPayload.toJson());
        } else if (eventType == 0 && vargs.length == 5) {
            ClickEvent clickEvent = new ClickEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], Integer.MIN_VALUE);
            events.put(clickEvent.toJsonObject());
        } else if (eventType == 0 && vargs.length == 2) {
            ClickEvent clickEvent = new ClickEvent(this, -1, vargs[0], vargs[1], 0, 0, Integer.MIN_VALUE);
            events.put(clickEvent.toJsonObject());
        } else if (eventType == 1 && vargs.length == 5) {
            MoveEvent moveEvent = new MoveEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], Integer.MIN_VALUE);
            events.put(moveEvent.toJsonObject());
        } else if (eventType == 2 && vargs.length == 5) {
            ScrollEvent scrollEvent = new ScrollEvent(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], Integer.MIN_VALUE);
            events.put(scrollEvent.toJsonObject());
        } else if (eventType == 2 && vargs.length == 2) {
            ScrollEvent scrollEvent = new ScrollEvent(this, -1, vargs[0], vargs[1], 0, 0, Integer.MIN_VALUE);
            events.put(scrollEvent.toJsonObject());
        } else if (eventType == 3 && vargs.length == 5) {
            IntFieldsPayload layoutPayload = new IntFieldsPayload(this, vargs[0], vargs[1], vargs[2], vargs[3], vargs[4], Integer.MIN_VALUE);
            events.put(layoutPayload.toJson());
        } else if (eventType == 3 && vargs.length == 2) {
            IntFieldsPayload layoutPayload = new IntFieldsPayload(this,-1, vargs[0],vargs[1],0,0,Integer.MIN_VALUE);
            events.put(layoutPayload.toJson());
        }
    }

    @Override
    public String toJsonString() {
        return events.toString();
    }


}
