package cn.zenbedex.android.core.collect;

import android.text.TextUtils;

import cn.zenbedex.android.core.DeviceState;
import cn.zenbedex.android.core.annotation.JsonField;
import cn.zenbedex.android.core.config.ClientInfo;
import cn.zenbedex.android.core.payload.ApiProbe;
import cn.zenbedex.android.core.payload.JsonBase;
import cn.zenbedex.android.core.payload.PayloadData;
import cn.zenbedex.android.core.payload.PayloadField;
import cn.zenbedex.android.core.token.TokenGenerator;
import cn.zenbedex.android.shell.common.CollectorError;
import cn.zenbedex.android.shell.common.HelperJNI;
import cn.zenbedex.android.shell.utils.BoxUtil;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PayloadBuilder {

    private static final String[] stringKeysToTrim = {
            decode("", 20), decode("", 30), decode("", 86), decode("", 126),
            decode("", 10), decode("", 68), decode("", 114), decode("", 3)
    };

    public static final String flagMode = decode("", 98);

    public static final String mapKeyValue = decode("", 64);


    private static final String[] keysToRemove = {
            decode("", 22), decode("", 85), decode("", 108),
            decode("", 9), decode("", 127), decode("", 17),
            decode("", 62), decode("", 59), decode("", 85),
            decode("", 100), decode("", 6), decode("", 50),
            decode("", 94), decode("", 47)
    };

    private static String trimPayload(JSONObject jsonObject, int limit) throws JSONException {
        // Derive the maximum JSON length from the given size limit
        limit = limit * 3 / 4;
        limit = limit - 1024;

        limit = limit * 3 / 4;

        limit = (int) ((limit - 16) / 0.7);

        limit = limit > 1024 ? limit : 1024;
        if (jsonObject.toString().length() < limit) {
            return jsonObject.toString();
        }

        Iterator it = jsonObject.keys();
        List<String> keys = new ArrayList<>();
        while (it.hasNext()) {
            keys.add((String) it.next());
        }
        for (int i = 0; i < keysToRemove.length; i++) {
            if (keys.contains(keysToRemove[i])) {
                jsonObject.remove(keysToRemove[i]);
            }
            if (jsonObject.toString().length() < limit) {
                return jsonObject.toString();
            }
        }

        for (int i = 0; i < stringKeysToTrim.length; i++) {
            String k = stringKeysToTrim[i];
            if (jsonObject.toString().length() < limit) {
                return jsonObject.toString();
            }
            if (keys.contains(k)) {
                if (decode("", 33).equals(k)) {
                    jsonObject.put(k, truncateArray(new JSONArray(jsonObject.getString(k)), 3).toString());
                } else if (decode("", 69).equals(k)) {
                    String psp = jsonObject.getString(k);
                    if (psp.contains(decode("", 22))) {
                        String[] temp = psp.trim().split(decode("", 71));
                        JSONArray cell = truncateArray(new JSONArray(temp[0] + decode("", 52)), 1);
                        JSONArray applist = truncateArray(new JSONArray(decode("", 75) + temp[1]), 1);
                        jsonObject.put(k, cell.toString() + decode("", 112) + applist.toString());
                    } else {
                        jsonObject.put(k, truncateArray(new JSONArray(jsonObject.getString(k)), 1).toString());
                    }
                } else if (decode("", 63).equals(k)) {
                    trimField(jsonObject, k);
                } else {
                    jsonObject.put(k, "");
                }
            }
        }
        return jsonObject.toString();
    }

    private static void trimField(JSONObject jsonObject, String key) throws JSONException {
        String field = jsonObject.getString(key);
        if (TextUtils.isEmpty(field)) {
            jsonObject.remove(key);
            return;
        }

        String[] elements = field.split(decode("", 21));
        int count = 0;
        int len = 0;
        for (int i = 0; i < elements.length; i++) {
            if (!"".equals(elements[i])) {
                count++;
                len = count * elements[i].length() + i;
                if (count == 3) {
                    break;
                }
            }
        }
        if (count == 0) {
            jsonObject.remove(key);
        } else {
            field = field.substring(0, len);
            jsonObject.put(key, field);
        }
    }

    private static JSONArray truncateArray(JSONArray array, int maxNum) throws JSONException {
        JSONArray result = new JSONArray();
        for (int index = 0, len = array.length(); index < len && index < maxNum; index++) {
            result.put(array.get(index));
        }
        return result;
    }

    /**
     * Builds the request payload from the annotated fields of the collected data.
     *
     * @param payloadData the collected data
     * @param mode        selects the trimmed JSON form or the stamped form
     * @param sizeLimit   size limit used when trimming the JSON
     * @return the payload bytes
     */
    public static byte[] buildPayload(PayloadData payloadData, String mode, int sizeLimit) {
        try {
            JSONObject jsonObject = new JSONObject();
            JSONObject detailObj = new JSONObject();
            for (Field field : payloadData.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(JsonField.class)) {
                    field.setAccessible(true);
                    JsonField jsonField = field.getAnnotation(JsonField.class);
                    PayloadField payloadField = (PayloadField) field.get(payloadData);
                    if (payloadField == null) {
                        jsonObject.put(jsonField.name(), "");
                        continue;
                    }
                    if (payloadField.enabled) {
                        if (payloadField.value instanceof JsonBase) {
                            String value = ((JsonBase) payloadField.value).toJsonString();
                            if (value != null) {
                                jsonObject.put(jsonField.name(), value);
                            }
                        } else if (payloadField.value instanceof String) {
                            jsonObject.put(jsonField.name(), payloadField.value);
                        } else if (payloadField.value instanceof Map) {
                            String flagResult = (String) ((Map) (payloadField.value)).get(flagMode);
                            String mapKeyResult = (String) ((Map) (payloadField.value)).get(mapKeyValue);
                            jsonObject.put(jsonField.name(), (mode.equals(flagMode)) ? flagResult : mapKeyResult);
                        } else if (payloadField.value == null) {
                            continue;
                        } else {
                            jsonObject.put(jsonField.name(), payloadField.value);
                        }
                    } else if (!StringUtils.isBlank(payloadField.text)) {
                        detailObj.put(jsonField.name(), payloadField.text);
                    }
                }
            }
            long first = jsonObject.optInt(decode("", 58));
            long second = jsonObject.optLong(decode("", 122));
            if (second != 0) {
                jsonObject.put(decode("", 6), first ^ second);
            }
            jsonObject.put(decode("", 108), ApiProbe.found);
            ApiProbe.found = "";
            detailObj.put(decode("", 112), CollectorError.getErrorMsg());
            jsonObject.put(decode("", 20), detailObj.toString());
            String jsonString = jsonObject.toString();
            byte[] payload = null;
            if (mode.equals(flagMode)) {
                jsonObject.put(decode("", 67), ClientInfo.sdkId);
                jsonString = trimPayload(jsonObject, sizeLimit);
                payload = jsonString.getBytes(decode("", 52));
            } else {
                DeviceState.sessionToken = TokenGenerator.generate(36);
                HelperJNI.exprot(2, 0);
                BoxUtil.stamp = System.currentTimeMillis();
                String stampSuffix = "" + (BoxUtil.stamp + DeviceState.sessionSuffix);
                stampSuffix += (decode("", 20) + (stampSuffix.length() + 1));
                payload = (jsonString + stampSuffix).getBytes(decode("", 21));
            }
            return payload;
        } catch (Throwable t) {
            throw sneakyThrow(t);
        }
    }

    public static String decode(String str, int key) {
        try {
            int half;
            byte[] ib = new byte[half = str.length() / 2];
            char[] chars = str.toCharArray();
            int pos = 0;
            while (pos < half) {
                ib[pos] = (byte) (("".indexOf(chars[pos * 2]) << 4)
                        | "".indexOf(chars[pos * 2 + 1]));
                pos++;
            }
            key = (byte) (key ^ 50);
            int len = ib.length;
            ib[0] = (byte) (ib[0] ^ 15);
            byte prev = ib[0];
            for (int i = 1; i < len; i++) {
                byte tmp0 = ib[i];
                ib[i] = (byte) ((ib[i] ^ prev) ^ key);
                prev = tmp0;
            }
            return new String(ib, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
