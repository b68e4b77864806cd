package cn.zenbedex.android.shell.utils;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.Iterator;

public class BoxUtil {

    // time the last blackbox payload was stamped
    public static long stamp = 0;

    // the stamp of the last blackbox, closed by a separator
    public static String boxStamp() {
        return stamp + ",";
    }

    /**
     * The box as JSON text that fits maxSize once Base64-encoded: the largest entries are
     * dropped until it fits. A maxSize of 0 or less sets no limit.
     */
    public static String limitBox(JSONObject box, int maxSize) {
        String text = box.toString();
        while (maxSize > 0 && box.length() > 0
                && (text.getBytes(StandardCharsets.UTF_8).length + 2) / 3 * 4 > maxSize) {
            String largest = null;
            int largestSize = -1;
            for (Iterator<String> it = box.keys(); it.hasNext(); ) {
                String key = it.next();
                int size = String.valueOf(box.opt(key)).length();
                if (size > largestSize) {
                    largest = key;
                    largestSize = size;
                }
            }
            box.remove(largest);
            text = box.toString();
        }
        return text;
    }
}
