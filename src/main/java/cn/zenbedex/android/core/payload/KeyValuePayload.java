/*
 * Wraps a name, a value and a count as a three-key JSON object, with key names from
 * EventList.decodeString; the EventList argument is not stored. toJson returns null if any put
 * throws JSONException.
 */
package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class KeyValuePayload {

    private String name = "";
    private String value = "";
    private int count;

    public KeyValuePayload(EventList eventList, String name, String value, int count) {
        this.name = name;
        this.value = value;
        this.count = count;
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();

        try {
            json.put(EventList.decodeString("", 68), name);
            json.put(EventList.decodeString("", 99), count);
            json.put(EventList.decodeString("", 82), value);
        } catch (JSONException exp) {
            return null;
        }
        return json;
    }

}
