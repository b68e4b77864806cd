/*
 * Uploads cached analytics events from a local event cache to the upload endpoint in signed JSON
 * batches. Both a repeating background loop (start) and on-demand calls (uploadAll,
 * uploadImmediately) hand work to UploadTask on the thread pool. UploadTask waits for the static
 * sending flag, sets it, then queries the cache. uploadEvents turns up to postLimit rows into
 * signed JSON objects, and postPayload sends them. Each success deletes that batch from the cache
 * and chains the next batch. sending is cleared when the list is empty, a type is blocked, or the
 * last request finishes.
 */
package com.quadatix.android.gatasdkbase.upload;

import android.content.Context;
import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.AppListBean;
import com.quadatix.android.gatasdkbase.bean.CheckNetworkStatusBean;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.CycleBean;
import com.quadatix.android.gatasdkbase.bean.DeviceTokenBean;
import com.quadatix.android.gatasdkbase.bean.ErrBean;
import com.quadatix.android.gatasdkbase.bean.FileUploadBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATALoginBean;
import com.quadatix.android.gatasdkbase.bean.GATASensorBean;
import com.quadatix.android.gatasdkbase.bean.GameStartBean;
import com.quadatix.android.gatasdkbase.bean.LoginBean;
import com.quadatix.android.gatasdkbase.bean.MyEventBean;
import com.quadatix.android.gatasdkbase.bean.PingServerBean;
import com.quadatix.android.gatasdkbase.bean.PushMessageOpenBean;
import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.gatasdkbase.util.SignUtil;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.gatasdkbase.report.ConfigLoader;
import com.quadatix.android.http.HttpResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Process-wide singleton. context and cacheDb are set by start, and the upload paths use them.
 */
public class EventUploader {
    private Context context;
    private static EventUploader instance;
    /**
     * Keeps the background loop in start going. stop and resume toggle it, but the loop only
     * checks it after each sleep and upload.
     */
    private boolean running = true;
    /**
     * Static guard so that start launches at most one background loop. The loop clears it when it
     * exits.
     */
    private static boolean uploadRunning = false;
    /**
     * Volatile because UploadTask threads and HTTP callbacks both read and write it. It is true
     * from the moment a task claims the uploader until its last batch finishes or it finds nothing
     * to send.
     */
    private static volatile boolean sending = false;
    private EventCache cacheDb;

    public static synchronized EventUploader getInstance() {
        if (instance == null) {
            instance = new EventUploader();
        }
        return instance;
    }

    /**
     * Builds the full upload list for uploadAll, so it must run with sending already set by
     * UploadTask.
     */
    private void uploadStoredEvents() {
        List<GATAEventBean> upload = new ArrayList<>();
        upload.clear();

        ArrayList<Integer> blocks = ConfigBean.getInstance().getBlockDataType();
        List<GATAEventBean> rows;
        if (cacheDb == null)
            cacheDb = EventCache.getInstance(context);
        // Data types blocked by config are filtered out in the query. With no block list, every
        // pending row is eligible.
        if (blocks != null && blocks.size() != 0) {
            rows = cacheDb.queryEventsExcludingTypes(blocks);
        } else {
            rows = cacheDb.queryPendingEvents();
        }

        if (rows != null) upload.addAll(rows);

        uploadEvents(upload);
    }

    /**
     * Uploads cached rows of one dataType/subType. A blocked type clears sending and returns,
     * because no request will follow to clear it.
     */
    private void uploadCachedOfType(Context context, int dataType, int subType) {
        int i;
        EventCache db = EventCache.getInstance(context);
        List<Integer> blockDataType = ConfigBean.getInstance().getBlockDataType();
        if (blockDataType != null && blockDataType.size() > 0) {
            boolean hasEqual = false;
            for (i=0; i<blockDataType.size(); ++i) {
                int blockType = blockDataType.get(i);
                if (blockType == dataType) {
                    hasEqual = true;
                    break;
                }
            }

            if (hasEqual) {
                sending = false;
                return;
            }
        }

        EventUploader.getInstance().uploadEvents(db.queryEventsByType(dataType, subType));
    }

    /**
     * Sends only the first postLimit rows. The rest are sent by the success callback in
     * postPayload, which calls back into this method.
     */
    private void uploadEvents(List<GATAEventBean> list) {
        // An empty list means no HTTP call follows, so sending has to be released here.
        if (list == null || list.size() == 0) {
            sending = false;
            return;
        }
        Logger.debug("selectDataSize : " + list.size());
        JSONArray array = new JSONArray();
        // Stored in the static field because postPayload's callback needs the same limit to know
        // how many rows this batch covered.
        postLimit = ConfigBean.getInstance().getPostLimit();
        for (int i = 0; i < list.size() && i<postLimit; i++) {
            GATAEventBean bean = list.get(i);
            int dataType = -1;
            BaseBean requestbean = null;
            try {
                Logger.debug("getDataType : " + bean.getDataType());
                // Maps each cached data type to the bean that serialises it. Several types share a
                // bean class, for example 1 and 6 both use LoginBean. dataType keeps the original
                // number.
                switch (bean.getDataType()) {
                    case 0:
                        requestbean = new GameStartBean();
                        dataType = 0;
                        break;
                    case 1:
                        requestbean = new LoginBean();
                        dataType = 1;
                        break;
                    case 6:
                        requestbean = new LoginBean();
                        dataType = 6;
                        break;
                    case 10:
                        requestbean = new MyEventBean();
                        dataType = 10;
                        break;
                    case 19:
                        requestbean = new CycleBean();
                        dataType = 19;
                        break;
                    case 20:
                        requestbean = new PingServerBean();
                        dataType = 20;
                        break;
                    case 21:
                        requestbean = new GATALoginBean();
                        dataType = 21;
                        break;
                    case 22:
                        requestbean = new MyEventBean();
                        dataType = 22;
                        break;
                    case 30:
                        requestbean = new AppListBean();
                        dataType = 30;
                        break;
                    case 31:
                        requestbean = new GATASensorBean();
                        dataType = 31;
                        break;
                    case 32:
                        requestbean = new CheckNetworkStatusBean();
                        dataType = 32;
                        break;
                    case 100:
                        requestbean = new DeviceTokenBean();
                        dataType = 100;
                        break;
                    case 101:
                        requestbean = new PushMessageOpenBean();
                        dataType = 101;
                        break;
                    case 102:
                        requestbean = new PushMessageOpenBean();
                        dataType = 102;
                        break;
                    case 301:
                        requestbean = new MyEventBean();
                        dataType = 301;
                        break;
                    case 400:
                        requestbean = new ErrBean();
                        dataType = 400;
                        break;
                    case 401:
                        requestbean = new FileUploadBean();
                        dataType = 401;
                        break;
                    default:
                        break;
                }

                // Unknown types are skipped but still use one of the postLimit slots in this
                // batch.
                if (requestbean == null) continue;
                requestbean.initBean(bean);

                JSONObject json = new JSONObject(requestbean.getjson());

                // Drops any imei key before the row is signed and sent.
                if (json.opt("imei") != null || !TextUtils.isEmpty(json.optString("imei"))) {
                    json.remove("imei");
                }
                // Added before signing, so dataType is part of the signed string.
                json.put("dataType", dataType);

                signRequest(json);

                array.put(json);

            } catch (JSONException e) {
                e.printStackTrace();
                //上传缓存数据过程中出现异常上报给后台
                HashMap<String, String> params = new HashMap<>();
                // Failed rows are not added to the batch. Instead, a separate unsigned dataType
                // 400 report carries the bean's JSON as a quoted string.
                String jsonString = "{\"dataType\":400,\"content\":" + JSONObject.quote(requestbean.getjson()) + "}";
                params.put("content", jsonString);
                HttpClient.post(GATAConstant.getUploadUrl(), params, new HttpResultListener());
            }
        }

        // Posts even if every row was skipped, in which case the array is empty.
        postPayload(list, array.toString());
    }

    /**
     * list is the full remaining list, not just this batch. The callback trims it.
     */
    private void postPayload(final List<GATAEventBean> list, final String postJson) {
        HashMap<String, String> params = new HashMap<>();
        params.put("content", postJson);
        HttpClient.post(GATAConstant.getUploadUrl(), params,
                new HttpResultListener() {
                    // Set when this callback posts the next batch, whose own onFinish clears sending.
                    private boolean nextBatchPosted;

                    @Override
                    public void onSuccess(int statusCode, String result) {
                        List<GATAEventBean> uploadList = new ArrayList<>();
                        // The batch is the first min(size, postLimit) rows, matching the loop in
                        // uploadEvents. For example, with 45 rows and a limit of 20, it deletes
                        // 20, then 20, then the final 5.
                        if (list.size() >= postLimit) {
                            uploadList.addAll(list.subList(0, postLimit));
                        } else {
                            uploadList.addAll(list);
                        }

                        if (cacheDb == null)
                            cacheDb = EventCache.getInstance(context);
                        // Removes the whole batch from the cache, including rows that were skipped
                        // or failed to serialise. A failed request never gets here, so its rows
                        // stay cached for a later run.
                        cacheDb.deleteEvents(uploadList);

                        list.removeAll(uploadList);

                        Logger.debug("postJson : " + postJson);
                        // When rows remain, this callback leaves sending set and the chained
                        // request clears it.
                        nextBatchPosted = list.size() > 0;
                        if (list.size() > 0) uploadEvents(list);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        // Clears the flag set in UploadTask.run so that a waiting task can
                        // proceed, once the last batch is done.
                        if (!nextBatchPosted) {
                            sending = false;
                        }
                    }
                });
    }

    /**
     * Signs by taking the incoming sign value as the seed. It then appends each other key and its
     * value in sorted key order. For example, keys b=2 and a=1 with seed s give "sa1b2". The
     * upper-cased result of SignUtil.sign replaces sign.
     */
    private void signRequest(JSONObject jsonObject) throws JSONException {
        // Removed first so the old sign value is not included in the concatenated key/value
        // string.
        String source = jsonObject.optString("sign");
        jsonObject.remove("sign");

        Iterator<String> it = jsonObject.keys();
        List<String> keys = new ArrayList<>();
        while (it.hasNext()) {
            String key = it.next();
            keys.add(key);
        }

        // Sorting makes the signed string independent of JSONObject's key order.
        Collections.sort(keys);

        StringBuffer buffer = new StringBuffer(source);
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = jsonObject.optString(key);

            buffer.append(key).append(value);
        }
        String sign = SignUtil.sign(source, buffer.toString());
        jsonObject.put("sign", sign.toUpperCase());
    }

    /**
     * Stores the context used for cache access and config reloads. Must run before uploadAll or
     * uploadStoredEvents can reach the cache through this instance.
     */
    public void start(Context context) {
        Logger.debug("start upload server");
        this.context = context;
        cacheDb = EventCache.getInstance(this.context);

        final Runnable uploadAllTask = new Runnable() {
            @Override
            public void run() {
                // Sleeps the configured interval before each uploadAll, so the first upload
                // happens one interval after start.
                while (running) {
                    try {
                        Logger.debug("upload interval : " + ConfigBean.getInstance().getUploadAllInterval());
                        Thread.sleep(ConfigBean.getInstance().getUploadAllInterval());
                    } catch (InterruptedException e) {
                        Logger.logException(e);
                    }
                    uploadAll();
                }
                // Lets a later start launch a new loop once this one has seen running as false.
                uploadRunning = false;
            }
        };

        if (!uploadRunning) {
            uploadRunning = true;
            running = true;
            ThreadPool.getInstance().execute(uploadAllTask);
        } else {
            Logger.debug("upload server is running");
        }
    }

    /**
     * Takes effect only after the loop's current sleep and uploadAll.
     */
    public void stop() {
        Logger.debug("stop upload server");
        running = false;
    }

    /**
     * Only keeps alive a loop that has not yet exited. Once it has exited, start is needed.
     */
    public void resume() {
        running = true;
    }

    public void uploadImmediately(Context context, int dataType) {
        uploadImmediately(context, dataType, -1);
    }

    /**
     * subType -1 comes from the two-argument overload. Nothing is queued when config has not
     * loaded; a config reload is started instead.
     */
    public void uploadImmediately(Context context, int dataType, int subType) {
        if (!ConfigBean.getInstance().isConfigSuccess()) {
            Logger.debug("config is failure,reload config");
            new ConfigLoader().load(this.context);
            return;
        }
        Logger.debug("uploadImmediately dataType:" + dataType);
        Runnable task = new UploadTask(context, dataType, subType);
        ThreadPool.getInstance().execute(task);
    }

    public void uploadAll() {
        if (!ConfigBean.getInstance().isConfigSuccess()) {
            Logger.debug("config is failure,reload config");
            new ConfigLoader().load(this.context);
            return;
        }
        Logger.debug("uploadAll");
        Runnable task = new UploadTask();
        ThreadPool.getInstance().execute(task);
    }

    /**
     * One upload job. The no-argument constructor means "all pending events", and the other means
     * one dataType/subType.
     */
    private class UploadTask implements Runnable {
        private Context context;
        private boolean uploadAllFlag = true;
        private int dataType = -1;
        private int subType = -1;

        public UploadTask() {
            this.uploadAllFlag = true;
        }

        public UploadTask(Context context, int dataType, int subType) {
            this.uploadAllFlag = false;
            this.context = context;
            this.dataType = dataType;
            this.subType = subType;
        }

        @Override
        public void run() {
            // wait a limited time for a running upload to finish
            int count = 0;
            // Polls once a second for up to eleven checks, about eleven seconds. After that it
            // proceeds even if another upload still holds the flag.
            while (sending && count <= 10) {
                count++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.logException(e);
                }
            }

            // Claims the uploader. Every path below must eventually clear this flag, or later
            // tasks wait out the full timeout.
            sending = true;

            if (uploadAllFlag) {
                uploadStoredEvents();
            } else {
                uploadCachedOfType(context, dataType, subType);
            }
        }
    }

    /**
     * Default batch size, overwritten from config each time uploadEvents runs.
     */
    private static int postLimit = 20;
}
