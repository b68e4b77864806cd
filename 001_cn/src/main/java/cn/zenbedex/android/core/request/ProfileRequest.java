package cn.zenbedex.android.core.request;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Base64;

import cn.zenbedex.android.core.config.CollectConfig;
import cn.zenbedex.android.core.device.DeviceInfoCollector;

import com.quadatix.android.gatasdkbase.GATAConstant;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.Map;

/**
 * Posts the device profile to the profile server and returns its answer. The server's base
 * address is CollectConfig.prefix when the options gave one, else the host app's meta-data
 * "gata_server_url"; the profile goes to base + "/profile" as a form.
 */
public class ProfileRequest {

    // type: 0 token form, 1 its alternative, 2 the address form
    public static String send(String token, Map params, byte[] data, int type) throws Exception {
        String body = formatRequest(token, params) + "&type=" + type
                + "&data=" + URLEncoder.encode(Base64.encodeToString(data, Base64.NO_WRAP), "UTF-8");
        HttpURLConnection conn = (HttpURLConnection) new URL(serverBase() + "/profile").openConnection();
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = conn.getOutputStream()) {
            out.write(body.getBytes("UTF-8"));
        }
        try (InputStream in = conn.getInputStream()) {
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                answer.write(buf, 0, n);
            }
            return answer.toString("UTF-8");
        } finally {
            conn.disconnect();
        }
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

    private static String serverBase() throws PackageManager.NameNotFoundException {
        if (!TextUtils.isEmpty(CollectConfig.prefix)) {
            return CollectConfig.prefix;
        }
        Context context = DeviceInfoCollector.context;
        return context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA)
                .metaData.getString(GATAConstant.SERVER_URL_KEY);
    }
}
