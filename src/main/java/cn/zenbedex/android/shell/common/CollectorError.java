package cn.zenbedex.android.shell.common;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.EnumMap;
import java.util.Map;

/**
 * The collector's error record: one message per error type, kept until removed or cleared.
 */
public class CollectorError {

    public enum TYPE {
        ERROR_SHORT_INTERVAL(1),
        ERROR_PROFILE_DELAY(2),
        ERROR_ALWAYS_DEMOTION(3),
        ERROR_PROFILE_FAILED(4),
        ERROR_JSONERROR(5);

        final int code;

        TYPE(int code) {
            this.code = code;
        }
    }

    private static final Map<TYPE, Object> errors = new EnumMap<TYPE, Object>(TYPE.class);

    public static synchronized void addError(TYPE type, Object msg) {
        errors.put(type, msg);
    }

    public static synchronized void remove(TYPE type) {
        errors.remove(type);
    }

    public static synchronized void clearError() {
        errors.clear();
    }

    // codes of the recorded errors, comma separated
    public static synchronized String getErrorCode() {
        StringBuilder sb = new StringBuilder();
        for (TYPE type : errors.keySet()) {
            if (sb.length() > 0) {
                sb.append(',');
            }
            sb.append(type.code);
        }
        return sb.toString();
    }

    // the recorded messages as a JSON object keyed by error code
    public static synchronized String getErrorMsg() {
        JSONObject json = new JSONObject();
        try {
            for (Map.Entry<TYPE, Object> entry : errors.entrySet()) {
                json.put(String.valueOf(entry.getKey().code), entry.getValue());
            }
        } catch (JSONException e) {
        }
        return json.toString();
    }

    // describes a caught throwable
    public static JSONObject catchErr(Throwable t) {
        JSONObject json = new JSONObject();
        try {
            json.put("error", t.toString());
            StackTraceElement[] trace = t.getStackTrace();
            if (trace.length > 0) {
                json.put("at", trace[0].toString());
            }
        } catch (JSONException e) {
        }
        return json;
    }
}
