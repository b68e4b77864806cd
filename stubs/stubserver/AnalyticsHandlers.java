/*
 * Stand-in for the analytics backend (part of StubServer): config, IP list, address lookup and
 * event upload, answered from the server's own settings and from what it receives.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class AnalyticsHandlers {

    /** Settings served at /config. */
    public long msgExpire = 7L * 24 * 3600 * 1000;
    public long uploadAllInterval = 30000;
    public int postLimit = 20;
    public int netPingInterval = 60000;
    public int netPingTimeout = 3000;
    public final List<Integer> blockDataType = Collections.synchronizedList(new ArrayList<Integer>());

    /** Addresses served at /iplist. */
    public final List<String> ipList = Collections.synchronizedList(new ArrayList<String>());

    /** Every upload record received, in order; an error report counts as one record. */
    public final List<JsonObject> events = Collections.synchronizedList(new ArrayList<JsonObject>());

    /** Form fields of every request, per path. */
    public final List<String> requests = Collections.synchronizedList(new ArrayList<String>());

    void register(HttpServer server) {
        server.createContext("/config", exchange -> {
            Map<String, String> form = StubServer.parseForm(StubServer.readBody(exchange));
            requests.add("/config " + form);
            JsonObject data = new JsonObject();
            data.addProperty("msgExpire", msgExpire);
            data.addProperty("uploadAllInterval", uploadAllInterval);
            data.addProperty("postLimit", postLimit);
            data.addProperty("netPingInterval", netPingInterval);
            data.addProperty("netPingTimeout", netPingTimeout);
            JsonArray block = new JsonArray();
            synchronized (blockDataType) {
                for (Integer type : blockDataType) {
                    block.add(type);
                }
            }
            data.add("blockDataType", block);
            StubServer.reply(exchange, 200, result(data).toString());
        });
        server.createContext("/iplist", exchange -> {
            Map<String, String> form = StubServer.parseForm(StubServer.readBody(exchange));
            requests.add("/iplist " + form);
            JsonArray ips = new JsonArray();
            synchronized (ipList) {
                for (String ip : ipList) {
                    ips.add(ip);
                }
            }
            StubServer.reply(exchange, 200, result(ips).toString());
        });
        server.createContext("/address", exchange -> {
            StubServer.readBody(exchange);
            requests.add("/address");
            JsonObject data = new JsonObject();
            data.addProperty("addr", exchange.getRemoteAddress().getAddress().getHostAddress());
            StubServer.reply(exchange, 200, result(data).toString());
        });
        server.createContext("/upload", exchange -> {
            Map<String, String> form = StubServer.parseForm(StubServer.readBody(exchange));
            requests.add("/upload");
            String content = form.get("content");
            if (content == null) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"no content\"}");
                return;
            }
            int count;
            try {
                JsonElement json = JsonParser.parseString(content);
                if (json.isJsonArray()) {
                    count = json.getAsJsonArray().size();
                    for (JsonElement e : json.getAsJsonArray()) {
                        events.add(e.getAsJsonObject());
                    }
                } else {
                    count = 1;
                    events.add(json.getAsJsonObject());
                }
            } catch (RuntimeException e) {
                StubServer.reply(exchange, 400, "{\"code\":1,\"msg\":\"bad content\"}");
                return;
            }
            JsonObject data = new JsonObject();
            data.addProperty("received", count);
            StubServer.reply(exchange, 200, result(data).toString());
        });
    }

    private static JsonObject result(JsonElement data) {
        JsonObject res = new JsonObject();
        res.addProperty("code", 0);
        res.add("data", data);
        return res;
    }
}
