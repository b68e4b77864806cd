package cn.zenbedex.android.core.payload;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;

public class EventList extends JsonBase {

    private List entries = new ArrayList();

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
            encryptKey ^= 0x16;
            int len = buffer.length;
            int prevKey = 0x60 ^ buffer[0];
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

    public boolean addEntry(final String key, final String value, final int timestamp) {
        KeyValuePayload payload = new KeyValuePayload(this, key, value, timestamp);
        return entries.add(payload);
    }

    @Override
    public String toJsonString() {
        JSONArray jsonArray = new JSONArray();
        for (Iterator iterator = entries.iterator(); iterator.hasNext(); ) {
            KeyValuePayload payload = (KeyValuePayload) iterator.next();
            jsonArray.put(payload.toJson());
        }
        return jsonArray.toString();
    }
}
