/*
 * Resolves one address by posting to each configured address URL in turn until one answers with a
 * usable value. start hands the first request to the thread pool, and requestNext then takes URLs
 * from the head of the list. It calls itself again after an HTTP failure or when parseAddress
 * finds nothing. It reports the first address found, or null once the list is empty. The list
 * belongs to the instance and is never refilled, so one fetcher serves one lookup.
 */
package com.quadatix.android.gatasdkbase.network;

import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.http.HttpResultListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;

public class AddressFetcher {

    private AddressCallback callback;

    private List<String> urls;

    public AddressFetcher(AddressCallback callback){
        this.callback = callback;
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size, and
        // remove(0) in requestNext would throw on it.
        urls = new ArrayList<>(Arrays.asList(GATAConstant.getAddressUrls()));
    }

    private void requestNext() {
        if(urls.size() <= 0) {
            callback.onAddress(null);
            return;
        }
        String url = urls.remove(0);
        HttpClient.post(url, null, new HttpResultListener() {
            @Override
            public void onSuccess(int code, String content) {
                String address = parseAddress(content);
                if (TextUtils.isEmpty(address)) {
                    requestNext();
                } else {
                    callback.onAddress(address);
                }
            }

            @Override
            public void onFailed() {
                requestNext();
            }
        });
    }

    private String parseAddress(String content) {
        if(TextUtils.isEmpty(content)){
            return null;
        }
        // A body with no brace is taken as the address itself. Otherwise the value must be at
        // data.addr; a missing addr throws, is logged, and counts as no address, so the next URL
        // is tried.
        if (!content.contains("{")) {
            return content;
        }
        try {
            JSONObject json = new JSONObject(content);
            JSONObject data = json.optJSONObject("data");
            if (data == null) {
                return null;
            }
            return data.getString("addr");
        } catch (Exception e) {
            Logger.log(e);
            return null;
        }
    }

    public void start() {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                requestNext();
            }
        });
    }

    public interface AddressCallback {

        void onAddress(String address);

    }

}
