/*
 * Stand-in for the blackbox profile server's /profile endpoint (part of StubServer). It keeps
 * every profile form it receives in StubServer.profiles and answers each with a JSON text
 * computed from it.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.util.Arrays;
import java.util.Base64;
import java.util.Map;

public class ProfileHandler implements HttpHandler {

    private final StubServer server;

    public ProfileHandler(StubServer server) {
        this.server = server;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        Map<String, String> form = StubServer.parseForm(StubServer.readBody(exchange));
        server.profiles.add(form);
        byte[] data;
        try {
            data = Base64.getDecoder().decode(form.getOrDefault("data", ""));
        } catch (IllegalArgumentException e) {
            StubServer.reply(exchange, 400, "{\"status\":\"bad data\"}");
            return;
        }
        // the profile's id: the hash of its bytes
        String id = String.format("%08x", Arrays.hashCode(data));
        StubServer.reply(exchange, 200, "{\"status\":\"" + (data.length == 0 ? "empty" : "ok")
                + "\",\"id\":\"" + id + "\",\"token\":\"" + form.getOrDefault("token", "")
                + "\",\"type\":\"" + form.getOrDefault("type", "") + "\",\"size\":" + data.length + "}");
    }
}
