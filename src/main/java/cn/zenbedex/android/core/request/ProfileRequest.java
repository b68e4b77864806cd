package cn.zenbedex.android.core.request;

import android.util.Base64;

import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.http.HttpResultListener;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Posts the device profile as a form to the address it is given and returns its answer.
 */
public class ProfileRequest {

    // type: 0 token form, 1 its alternative, 2 the address form
    public static String send(String url, Map params, byte[] data, int type) throws Exception {
        Map<String, String> form = new LinkedHashMap<String, String>();
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            form.put(String.valueOf(entry.getKey()), String.valueOf(entry.getValue()));
        }
        form.put("type", String.valueOf(type));
        form.put("data", Base64.encodeToString(data, Base64.NO_WRAP));
        final String[] answer = new String[1];
        HttpClient.post(url, form, new HttpResultListener() {
            @Override
            public void onSuccess(int code, String content) {
                answer[0] = content;
            }
        });
        if (answer[0] == null) {
            throw new IOException("profile request failed");
        }
        return answer[0];
    }

    // the token and the parameters as form text
    public static String formatRequest(String token, Map params) throws IOException {
        StringBuilder sb = new StringBuilder("token=").append(URLEncoder.encode(String.valueOf(token), "UTF-8"));
        for (Iterator it = params.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            sb.append('&').append(URLEncoder.encode(String.valueOf(entry.getKey()), "UTF-8"))
                    .append('=').append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
        }
        return sb.toString();
    }
}
