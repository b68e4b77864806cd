/*
 * Builds a JSON string from a header object and a values object that putValues fills with three
 * floats. toJsonString puts the two objects under two keys that are decoded once into static
 * constants. It returns null when building fails.
 */
package cn.zenbedex.android.core.payload;

import org.json.JSONException;
import org.json.JSONObject;

public class MotionPayload extends JsonBase {
    private static final String KEY_FIRST = decodeString("", 79);
    private static final String KEY_SECOND = decodeString("", 88);
    private JSONObject header;
    private JSONObject values = new JSONObject();

    // Decodes a hex-encoded string whose bytes are XOR-chained with the previous byte and the key
    public static String decodeString(String source, int key) {
        try {
            int i2;
            char[] charArray = source.toCharArray();
            byte[] bArr = new byte[(charArray.length / 2)];
            for (i2 = 0; i2 < bArr.length; i2++) {
                bArr[i2] = (byte) ("".indexOf(charArray[i2 * 2]) << 4);
                bArr[i2] = (byte) ("".indexOf(charArray[(i2 * 2) + 1]) | bArr[i2]);
            }
            // The key is XORed with 5 to get the mask for each byte, while the first byte uses the
            // fixed mask 59. Each later byte is XORed with the byte before it, taken as it was
            // before decoding and saved in temp, and then with the mask. For example, key 79 gives
            // mask 79^5 = 74.
            byte b = (byte) (key ^ 5);
            byte b2 = bArr[0];
            int length = bArr.length;
            i2 = 1;
            bArr[0] = (byte) (b2 ^ 59);
            byte prev = bArr[0];
            while (i2 < length) {
                byte temp = bArr[i2];
                bArr[i2] = (byte) ((bArr[i2] ^ prev) ^ b);
                i2++;
                prev = temp;
            }
            return new String(bArr, "");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Each call overwrites the same three keys, so only the latest x, y and z are kept. A
     * JSONException, such as org.json rejecting NaN or infinity, is ignored and can leave the
     * object partly updated.
     */
    public void putValues(float x, float y, float z) {
        try {
            values.put(decodeString("", 6), x);
            values.put(decodeString("", 93), y);
            values.put(decodeString("", 98), z);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String toJsonString() {
        JSONObject jSONObject;
        try {
            jSONObject = new JSONObject();
            jSONObject.put(KEY_FIRST, this.header);
            jSONObject.put(KEY_SECOND, this.values);
        } catch (JSONException e) {
            jSONObject = null;
        }
        return jSONObject == null ? null : jSONObject.toString();
    }
}
