package com.quadatix.android.gatasdkbase.report;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.quadatix.android.http.HttpResultListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fetches the SDK's settings from the config server into ConfigBean. Keys missing from the reply,
 * or a failed request, leave ConfigBean's working defaults in place.
 */
public class ConfigLoader {

    public void load(final Context context) {
        ThreadPool.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, String> params = new HashMap<>();
                params.put("appId", GATAGameInfo.getAppId(context));
                params.put("channel", GATAGameInfo.getChannel(context));
                HttpClient.post(GATAConstant.getConfigUrl(), params, new HttpResultListener() {
                    @Override
                    public void onSuccess(int code, String content) {
                        parse(content);
                    }
                });
            }
        });
    }

    void parse(String content) {
        try {
            JSONObject res = new JSONObject(content);
            if (res.optInt("code", -1) != 0) {
                return;
            }
            JSONObject data = res.getJSONObject("data");
            ConfigBean config = ConfigBean.getInstance();
            config.setMsgExpire(data.optLong("msgExpire", config.getMsgExpire()));
            config.setNetPingInterval(data.optInt("netPingInterval", config.getNetPingInterval()));
            config.setNetPingTimeout(data.optInt("netPingTimeout", config.getNetPingTimeout()));
            config.setUploadAllInterval(data.optLong("uploadAllInterval", config.getUploadAllInterval()));
            config.setPostLimit(data.optInt("postLimit", config.getPostLimit()));
            JSONArray block = data.optJSONArray("blockDataType");
            if (block != null) {
                ArrayList<Integer> types = new ArrayList<>();
                for (int i = 0; i < block.length(); i++) {
                    types.add(block.getInt(i));
                }
                config.setBlockDataType(types);
            }
            config.setConfigSuccess(true);
        } catch (Exception e) {
            Logger.log(e);
        }
    }
}
