/*
 * Reads stored analytics events from a local event cache, turns each into signed JSON and posts
 * them in batches to the upload URL, deleting each batch from the cache only after its post
 * succeeds. A singleton started with start() runs a background loop that sleeps for the configured
 * interval and then queues a full upload, while submitEvent and submitEventWithType queue an
 * upload of a single data type. Every upload runs as an UploadTask on the thread pool, and the
 * static sending flag keeps these tasks from sending at the same time. Each task sets the flag,
 * and it is cleared when there is nothing to send, when the type is blocked, or when the request
 * for the last batch finishes. A success callback posts whatever is left of the list, so a long
 * list goes out as a chain of requests.
 */
package com.quadatix.android.gatasdkbase.network;

import android.content.Context;
import android.text.TextUtils;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.AppListBean;
import com.quadatix.android.gatasdkbase.bean.CheckNetworkStatusBean;
import com.quadatix.android.gatasdkbase.bean.CoinBean;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.CycleBean;
import com.quadatix.android.gatasdkbase.bean.DeviceTokenBean;
import com.quadatix.android.gatasdkbase.bean.ErrBean;
import com.quadatix.android.gatasdkbase.bean.FileUploadBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATALoginBean;
import com.quadatix.android.gatasdkbase.bean.GATASensorBean;
import com.quadatix.android.gatasdkbase.bean.GameStartBean;
import com.quadatix.android.gatasdkbase.bean.ItemBean;
import com.quadatix.android.gatasdkbase.bean.LoginBean;
import com.quadatix.android.gatasdkbase.bean.MyEventBean;
import com.quadatix.android.gatasdkbase.bean.PingServerBean;
import com.quadatix.android.gatasdkbase.bean.PushMessageOpenBean;
import com.quadatix.android.gatasdkbase.bean.RechargeBean;
import com.quadatix.android.gatasdkbase.bean.TaskBean;
import com.quadatix.android.gatasdkbase.bean.base.BaseBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.util.SignUtil;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.http.HttpResultListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadManager {

    /**
     * Created lazily by the synchronized getInstance and shared by every caller.
     */
    private static UploadManager instance;
    /**
     * Set by start(). uploadStoredEvents and the success callback use it to build the event cache
     * when eventStore has not been set yet.
     */
    private Context context;
    /**
     * Loop condition of the background runnable. After stop() clears it, the loop finishes its
     * current sleep, runs one more uploadAll and then exits.
     */
    private boolean uploadEnabled = true;
    private EventCache eventStore;
    /**
     * Static so that start() can see whether a loop is already queued. The loop resets it on exit,
     * so a later start() can queue a new one.
     */
    private static boolean running = false;
    // Set while a batch is being sent; other upload tasks wait for it to clear.
    private static volatile boolean sending = false;
    /**
     * Refreshed from the config on every uploadEvents call. The success callback also reads it to
     * work out how many events the posted batch covered.
     */
    private static int postLimit = 20;

    public static synchronized UploadManager getInstance() {
        if (instance == null) {
            instance = new UploadManager();
        }
        return instance;
    }

    /**
     * The first full upload happens only after the first interval has passed, because the loop
     * sleeps before it uploads.
     */
    public void start(Context context) {
        Logger.log("start upload server");
        this.context = context;
        eventStore = EventCache.getInstance(this.context);
        Runnable uploadRunnable = new Runnable() {
            @Override
            public void run() {
                while (uploadEnabled) {
                    try {
                        Logger.log("upload interval : " + ConfigBean.getInstance().getUploadAllInterval());
                        Thread.sleep(ConfigBean.getInstance().getUploadAllInterval());
                    } catch (InterruptedException e) {
                        Logger.log(e);
                    }
                    uploadAll();
                }
                running = false;
            }
        };
        // The runnable is built on every call but is only queued when no loop is marked as
        // running. A second call while the loop is active just logs.
        if (!running) {
            running = true;
            // Resetting the flag here lets start() after stop() begin a fresh loop.
            uploadEnabled = true;
            ThreadPool.getInstance().execute(uploadRunnable);
        } else {
            Logger.log("upload server is running");
        }
    }

    public void stop() {
        Logger.log("stop upload server");
        this.uploadEnabled = false;
    }

    /**
     * Only sets the flag. If the loop has already exited, start() is needed to queue it again.
     */
    public void resume() {
        this.uploadEnabled = true;
    }

    /**
     * Passes -1 as type, the same default that UploadTask's fields hold.
     */
    public void submitEvent(Context context, int dataType) {
        submitEventWithType(context, dataType, -1);
    }

    public void submitEventWithType(Context context, int dataType, int type) {
        ThreadPool.getInstance().execute(new UploadTask(context, dataType, type));
    }

    /**
     * The task built with no arguments sends every pending event that is not blocked, not just one
     * type.
     */
    public void uploadAll() {
        Logger.log("uploadAll");
        ThreadPool.getInstance().execute(new UploadTask());
    }

    /**
     * A role's logout sends everything still stored.
     */
    public void onLogout() {
        uploadAll();
    }

    /**
     * The constructor picks the mode. The no-argument form uploads all stored events, and the
     * other form uploads events matching one dataType and type.
     */
    private class UploadTask implements Runnable {
        private boolean uploadAll = true;
        private Context context;
        private int dataType = -1;
        private int type = -1;

        public UploadTask() {
            uploadAll = true;
        }

        public UploadTask(Context context, int dataType, int type) {
            uploadAll = false;
            this.context = context;
            this.dataType = dataType;
            this.type = type;
        }

        @Override
        public void run() {
            // Waits while another task is sending. The check passes for count 0 through 10, so
            // there are at most 11 one-second sleeps, after which the task goes on even if sending
            // is still set.
            int count = 0;
            while (UploadManager.sending && count <= 10) {
                count++;
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    Logger.log(e);
                }
            }
            // Set before either path runs. Each path clears it on its own exit: empty list,
            // blocked type, or the request's onFinish.
            UploadManager.sending = true;
            if (uploadAll) {
                uploadStoredEvents();
            } else {
                addEvent(context, dataType, type);
            }
        }
    }

    /**
     * Copies the query result into a new ArrayList because the success callback later removes
     * posted events from this list, so it must support removal.
     */
    private void uploadStoredEvents() {
        List<GATAEventBean> gataEventBeanList = new ArrayList<>();
        gataEventBeanList.clear();
        List<GATAEventBean> list = null;
        ArrayList<Integer> blockTypes = ConfigBean.getInstance().getBlockDataType();
        // Falls back to the manager's context from start() when no cache has been set.
        if (eventStore == null) {
            eventStore = EventCache.getInstance(context);
        }
        // With no blocked types, all pending events are read. Otherwise the cache leaves out the
        // blocked types.
        if (blockTypes == null || blockTypes.size() == 0) {
            list = eventStore.queryPendingEvents();
        } else {
            list = eventStore.queryEventsExcludingTypes(blockTypes);
        }

        if (list != null) {
            gataEventBeanList.addAll(list);
        }
        uploadEvents(gataEventBeanList);
    }

    /**
     * Blocked types are dropped here, before any query. In that case sending is cleared and
     * nothing is read from or deleted in the cache.
     */
    private void addEvent(Context context, int dataType, int type) {
        EventCache eventCache = EventCache.getInstance(context);
        ArrayList<Integer> blockTypes = ConfigBean.getInstance().getBlockDataType();
        if (blockTypes != null && blockTypes.size() > 0) {
            boolean isBlock = false;
            for (int i = 0; i < blockTypes.size(); i++) {
                // The Integer from the list is unboxed, so the comparison is by numeric value.
                if (blockTypes.get(i) == dataType) {
                    isBlock = true;
                    break;
                }
            }
            if (isBlock) {
                sending = false;
                return;
            }
        }
        // Reads events of this dataType and type and sends them through the same batching path
        // that full uploads use.
        List<GATAEventBean> list = eventCache.queryEventsByType(dataType, type);
        UploadManager.getInstance().uploadEvents(list);
    }

    /**
     * Builds one batch from the first postLimit events and leaves the list unchanged until the
     * post succeeds. With 45 events and a limit of 20, the calls send 20, then 20, then 5. After
     * the last success the list is empty, so no further batch is posted.
     */
    private void uploadEvents(final List<GATAEventBean> events) {
        // Nothing to send, so the flag is released here, because no request will run an onFinish
        // to clear it.
        if (events == null || events.size() == 0) {
            sending = false;
            return;
        }
        Logger.log("selectDataSize : " + events.size());
        JSONArray jsonArrays = new JSONArray();
        postLimit = ConfigBean.getInstance().getPostLimit();
        for (int i = 0; i < events.size() && i < postLimit; i++) {
            GATAEventBean gataEventBean = events.get(i);
            int typeValue = -1;
            BaseBean baseBean = null;
            Logger.log("getDataType : " + gataEventBean.getDataType());
            try {
                // Chooses a bean class by the stored data type. Several codes share a class, and
                // typeValue always equals the case code, which is later written back as dataType.
                switch (gataEventBean.getDataType()) {
                    case 0:
                        baseBean = new GameStartBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 0;
                        break;
                    case 1:
                        baseBean = new LoginBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 1;
                        break;
                    case 10:
                        baseBean = new MyEventBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 10;
                        break;
                    case 3:
                        baseBean = new RechargeBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 3;
                        break;
                    case 4:
                        baseBean = new TaskBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 4;
                        break;
                    case 5:
                        baseBean = new TaskBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 5;
                        break;
                    case 6:
                        baseBean = new LoginBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 6;
                        break;
                    case 13:
                        baseBean = new CoinBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 13;
                        break;
                    case 14:
                        baseBean = new CoinBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 14;
                        break;
                    case 15:
                        baseBean = new CoinBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 15;
                        break;
                    case 16:
                        baseBean = new ItemBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 16;
                        break;
                    case 17:
                        baseBean = new ItemBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 17;
                        break;
                    case 18:
                        baseBean = new ItemBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 18;
                        break;
                    case 19:
                        baseBean = new CycleBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 19;
                        break;
                    case 20:
                        baseBean = new PingServerBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 20;
                        break;
                    case 21:
                        baseBean = new GATALoginBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 21;
                        break;
                    case 22:
                        baseBean = new MyEventBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 22;
                        break;
                    case 401:
                        baseBean = new FileUploadBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 401;
                        break;
                    case 400:
                        baseBean = new ErrBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 400;
                        break;
                    case 301:
                        baseBean = new MyEventBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 301;
                        break;
                    case 30:
                        baseBean = new AppListBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 30;
                        break;
                    case 31:
                        baseBean = new GATASensorBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 31;
                        break;
                    case 32:
                        baseBean = new CheckNetworkStatusBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 32;
                        break;
                    case 100:
                        baseBean = new DeviceTokenBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 100;
                        break;
                    case 101:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 101;
                        break;
                    case 102:
                        baseBean = new PushMessageOpenBean();
                        baseBean.initBean(gataEventBean);
                        typeValue = 102;
                        break;

                }
                // An event with an unmapped data type is left out of the array. It still counts
                // toward the batch, though, so a successful post deletes it from the cache too.
                if (baseBean == null) {
                    continue;
                }
                JSONObject jsonObject = new JSONObject(baseBean.getjson());
                if (jsonObject.opt("imei") == null) {
                    TextUtils.isEmpty(jsonObject.optString("imei"));
                }

                // dataType is added before signing, so the signature covers it.
                jsonObject.put("dataType", typeValue);
                signObject(jsonObject);
                jsonArrays.put(jsonObject);
            } catch (JSONException e) {
                // If building the JSON fails, a separate record with dataType 400 is posted,
                // carrying the bean's JSON text escaped by JSONObject.quote as a string value.
                // That request uses a plain listener and does not touch sending.
                e.printStackTrace();
                HashMap<String, String> errMap = new HashMap<String, String>();
                String errJson = "{\"dataType\":400,\"content\":" + JSONObject.quote(baseBean.getjson()) + "}";
                errMap.put("content", errJson);
                String url = GATAConstant.getUploadUrl();
                HttpClient.post(
                        url,
                        errMap, new HttpResultListener());

            }
        }

        // The full list is passed along with the array text so that the callback can delete the
        // events this batch covered and continue with the rest.
        postEvents(events, jsonArrays.toString());
    }

    private void postEvents(final List<GATAEventBean> events, final String json) {
        HashMap<String, String> data = new HashMap<String, String>();
        // The server receives the whole batch as the JSON array text in the content parameter.
        data.put("content", json);

        String url = GATAConstant.getUploadUrl();
        HttpClient.post(
                url,
                data, new HttpResultListener() {
                    // Set when this callback posts the next batch, whose own onFinish clears sending.
                    private boolean nextBatchPosted;

                    @Override
                    public void onSuccess(int statusCode, String responseString) {
                        List<GATAEventBean> curList = new ArrayList<>();
                        if (events.size() >= postLimit) {
                            curList.addAll(events.subList(0, postLimit));
                        } else {
                            curList.addAll(events);
                        }
                        if (eventStore == null) {
                            eventStore = EventCache.getInstance(context);
                        }
                        eventStore.deleteEvents(curList);
                        events.removeAll(curList);
                        Logger.log("postJson : " + json);
                        // More events remain, so the next batch is posted while sending stays set.
                        // Its own callback will clear the flag later.
                        if (events.size() > 0) {
                            nextBatchPosted = true;
                            uploadEvents(events);
                        }
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                        if (!nextBatchPosted) {
                            sending = false;
                        }
                    }
                });
    }

    // Replaces "sign" with a signature over the sorted keys and values, keyed by the previous "sign" value.
    private void signObject(JSONObject jsonObject) throws JSONException {
        // Example: for {"sign":"r","b":"2","a":"1"}, the string built below is "ra1b2". It is
        // passed to SignUtil.sign together with "r", and the result is stored, uppercased, under
        // "sign".
        String random = jsonObject.optString("sign");
        jsonObject.remove("sign");
        Iterator<String> iterator = jsonObject.keys();
        List<String> keyList = new ArrayList<String>();
        while (iterator.hasNext()) {
            keyList.add(iterator.next());
        }
        // Sorting makes the signed string independent of the order in which JSONObject returns its
        // keys, which org.json does not guarantee.
        Collections.sort(keyList);
        StringBuffer sb = new StringBuffer(random);
        for (int i = 0; i < keyList.size(); i++) {
            String key = keyList.get(i);
            // optString turns numbers, booleans and nested objects into their string form before
            // they are appended.
            String value = jsonObject.optString(key);
            sb.append(key).append(value);
        }
        String result = SignUtil.sign(random, sb.toString()).toUpperCase();
        jsonObject.put("sign", result);
    }
}
