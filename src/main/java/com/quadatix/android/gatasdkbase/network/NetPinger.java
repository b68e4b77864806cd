/*
 * Measures latency to a list of server IPs on a repeating timer and stores the results as events.
 * Once a user with both an account id and a server id is known, each timer tick either fetches the
 * IP list for that server or pings the list already held. fetchIpList keeps the list in the shared
 * ipList field and pings at once, so later ticks skip the fetch. pingServers runs on the thread
 * pool, times three socket probes per IP, and passes one summary string to saveNetStatus, which
 * enriches the event and caches it.
 */
package com.quadatix.android.gatasdkbase.network;

import android.content.Context;

import com.quadatix.android.gatasdkbase.GATAConstant;
import com.quadatix.android.gatasdkbase.bean.ConfigBean;
import com.quadatix.android.gatasdkbase.bean.GATAEventBean;
import com.quadatix.android.gatasdkbase.bean.GATAUserBean;
import com.quadatix.android.gatasdkbase.cache.EventCache;
import com.quadatix.android.gatasdkbase.cache.EventEnricher;
import com.quadatix.android.gatasdkbase.common.HttpClient;
import com.quadatix.android.gatasdkbase.common.Logger;
import com.quadatix.android.gatasdkbase.common.StringUtils;
import com.quadatix.android.gatasdkbase.common.ThreadPool;
import com.quadatix.android.gatasdkbase.util.game.GameState;
import com.quadatix.android.gatasdkbase.util.game.GATAGameInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quadatix.android.http.HttpResultListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NetPinger {

    /**
     * Set and cleared by the ping task itself, so a ping request that arrives while a round is
     * running is dropped rather than queued.
     */
    private boolean isPinging = false;

    private static NetPinger instance;

    private Timer pingTimer;

    /**
     * Null or empty until a fetch succeeds with result code 0; once filled, it is reused on every
     * later tick.
     */
    private ArrayList<String> ipList;

    public static NetPinger getInstance()  {

        if(instance == null){
            instance = new NetPinger();
        }
        return instance;
    }

    private void saveNetStatus(Context context,String content){

        GATAUserBean gataUserBean = GameState.getInstance().getUser();

        // Network status is recorded only for a user with an account id; without one, the
        // measurement is discarded.
        if(gataUserBean == null || StringUtils.isEmpty(gataUserBean.getAccountId())){
            return;
        }
        EventCache eventCache = EventCache.getInstance(context);
        GATAEventBean bean = new GATAEventBean();
        // The enrichers are nested, so game info is filled first, then device info, then user
        // info; the timestamp and status are set afterwards on the returned bean.
        bean.setDataType(20);

        GATAEventBean enrichedBean = EventEnricher
                .fillUserInfo(context, EventEnricher
                        .fillDeviceInfo(context, EventEnricher
                                .fillGameInfo(context, bean)
                        )
                );

        enrichedBean.setBeginTime(System.currentTimeMillis());
        enrichedBean.setNetStatus(content);

        eventCache.insertEvent(enrichedBean);
    }

    public void startPing(final Context context){
        Logger.log("start ping server ");
        //-1 表示不需要开启获取ip list的定时任务
        int interval = ConfigBean.getInstance().getNetPingInterval();
        if(interval == -1){
            return;
        }

        // Runs at once and then every interval milliseconds on the Timer's own thread until
        // stopPing cancels it.
        pingTimer = new Timer();
        pingTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                GATAUserBean bean = GameState.getInstance().getUser();
                // The server id is needed as well because the IP list is requested per server.
                if(bean == null || StringUtils.isEmpty(bean.getAccountId()) || StringUtils.isEmpty(bean.getServerId())){
                    return;
                }

                if(ipList == null || ipList.size() == 0){
                    fetchIpList(context,bean.getServerId());
                }else {
                    pingServers(context,ipList);
                }

            }
        },0, ConfigBean.getInstance().getNetPingInterval());

    }

    public void stopPing(){
        if(pingTimer != null){
            pingTimer.cancel();
            pingTimer = null;
        }
    }

    public void fetchIpList(final Context context,String serverId){
        int interval = ConfigBean.getInstance().getNetPingInterval();
        if(interval == -1){
            return;
        }
        Map<String,String> params = new HashMap<>();
        params.put("appId", GATAGameInfo.getAppId(context));
        params.put("serverId",serverId == null? "" : serverId);

        HttpClient.post(GATAConstant.getIpListUrl(), params, new HttpResultListener() {
            @Override
            public void onSuccess(int code, String content) {
                super.onSuccess(code, content);

                // A non-200 reply leaves ipList as it was and skips the ping.
                if(code != 200){
                    return;
                }

                try {
                    JSONObject resObj = new JSONObject(content);

                    int resultCode = resObj.getInt("code");
                    // Only result code 0 replaces ipList, and data must be a JSON array of strings
                    // for Gson to map it.
                    if(resultCode == 0 ){
                        JSONArray array = resObj.getJSONArray("data");

                        ipList = new ArrayList<>();
                        Gson gson = new Gson();
                        ipList = gson.fromJson(array.toString(),new TypeToken<ArrayList<String>>(){}.getType());

                    }
                } catch (JSONException e) {
                    Logger.log(e);
                }

                // Reached after both a successful parse and a JSONException, so a list left from
                // an earlier fetch is still pinged.
                if(ipList != null && ipList.size() > 0){
                    pingServers(context,ipList);
                }

            }
        });
    }

    public void pingServers(final Context context, final ArrayList<String> ips){
        Runnable pingTask = new Runnable() {
            @Override
            public void run() {
                Logger.log("ping server start");

                isPinging = true;

                StringBuffer stringBuffer = new StringBuffer();

                Logger.log("ip list size:"+ips.size());

                // Builds one segment per IP. For example, IPs a and b give a:12,-1,15;b:-1,-1,-1
                // once the trailing comma of each segment and the final semicolon are cut off.
                for(int i = 0 ;i < ips.size();i++){

                    String ip = ips.get(i);

                    StringBuffer ipStringBuffer = new StringBuffer( ip + ":");

                    // Three attempts per IP, each recording either elapsed milliseconds or -1, so
                    // every segment holds exactly three values.
                    for(int m = 0; m < 3 ; m++){

                        try (Socket socket = new Socket()) {

                            socket.connect(new InetSocketAddress(ip,80), ConfigBean.getInstance().getNetPingTimeout());

                            // Timing starts after connect, so each value covers the time from
                            // writing the request to reading the first byte of the reply, not the
                            // connect itself.
                            long beginTime = System.currentTimeMillis();
                            OutputStream outputStream = socket.getOutputStream();
                            //要发送内容
                            outputStream.write(("GET / HTTP/1.1\nHost:192.168.0.0:"+80+"\n\n").getBytes("gbk"));
                            //最后将缓冲区中的方法刷出去
                            outputStream.flush();

                            //获取输入流

                            BufferedReader bufferedReader=new BufferedReader(new InputStreamReader(socket.getInputStream()));
                            int firstChar=-1;
                            // read returns -1 at end of stream, so a connection closed without a
                            // reply records -1, as does a first char of zero.
                            if((firstChar=bufferedReader.read())>0){

                                long endTime = System.currentTimeMillis();

                                ipStringBuffer.append((endTime - beginTime)+",");
                            }else{
                                ipStringBuffer.append("-1,");
                            }
                            //关闭资源
                            socket.close();
                        }catch (Exception e){
                            // A failed or timed-out connect or any other I/O error also records -1
                            // for this attempt.
                            ipStringBuffer.append("-1,");

                            e.printStackTrace();
                        }
                    }
                    stringBuffer.append(ipStringBuffer.substring(0,ipStringBuffer.length() -1)+";");
                }

                // The buffer stays empty when ips is empty, and then nothing is saved.
                if(stringBuffer.length() > 1){
                    saveNetStatus(context, stringBuffer.substring(0,stringBuffer.length() -1));
                }

                isPinging = false;
            }
        };

        // The task is submitted only when no ping round is in progress.
        if(!isPinging){
            ThreadPool.getInstance().execute(pingTask);
        }
    }

}
