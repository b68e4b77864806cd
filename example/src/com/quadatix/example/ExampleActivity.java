package com.quadatix.example;

import android.app.Activity;
import android.os.Bundle;

import com.quadatix.android.gatasdkbase.GATAAgent;

import java.util.Arrays;
import java.util.HashMap;

import cn.zenbedex.android.shell.FMJsExport;

/**
 * The host game's part: start the SDK in onCreate, then make the calls a game makes.
 */
public class ExampleActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GATAAgent.initGATA(this);
    }

    /** One play session; returns the blackbox string that the game's web page would get. */
    public String play() throws InterruptedException {
        HashMap<String, String> params = new HashMap<>();
        params.put("stage", "1-2");
        GATAAgent.gaeaLogin("gaea-42");
        GATAAgent.roleCreate("player-42", "server-1");
        GATAAgent.roleLogin("player-42", "server-1", 1);
        GATAAgent.setLevel(2);
        GATAAgent.setEvent("open_shop");
        GATAAgent.setEvent("tap_banner", "summer");
        GATAAgent.setEvent("clear_stage", params);
        GATAAgent.beginEvent("boss_fight");
        Thread.sleep(1000);
        GATAAgent.endEvent("boss_fight", params);
        GATAAgent.registDeviceToken("push-token-42");
        GATAAgent.openPushMessage("{\"msg\":\"daily reward\"}");
        GATAAgent.receivePushMessage("{\"msg\":\"new event\"}");
        GATAAgent.setError("example error text");
        GATAAgent.checkNetworkStatus(Arrays.asList("127.0.0.1"));
        GATAAgent.roleLogout();

        FMJsExport js = new FMJsExport(this);
        js.init("example-partner");
        return js.onEvent();
    }
}
