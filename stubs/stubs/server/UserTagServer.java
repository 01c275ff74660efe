package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the user-profile WUP server (servant "userprofile", function "getUserTag"), on loopback,
 * speaking the JSON form of WUPTaskProxy. It keeps the users' tags by guid and answers a request
 * (TUPQ_UserTagReq "req") with those tags of the user it names whose ids it asks for (TUPQ_UserTagRsp
 * "rsp"); any other call gets ret -1. The setting wup.server.url points the client at url().
 */
public final class UserTagServer {
    private static final String MTT = "com.tencent.mtt.browser.file.export.MTT.";

    private final HttpServer server;
    private final Map<String, Map<Integer, String>> users = new ConcurrentHashMap<>();

    public UserTagServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] reply;
                try (InputStream in = exchange.getRequestBody()) {
                    reply = answer(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)))
                            .toString().getBytes(StandardCharsets.UTF_8);
                } catch (Exception e) {
                    exchange.sendResponseHeaders(400, -1);
                    exchange.close();
                    return;
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.start();
    }

    /** The user (guid) has this tag. */
    public void setTag(String guid, int id, String value) {
        Map<Integer, String> tags = users.get(guid);
        if (tags == null) {
            tags = new ConcurrentHashMap<>();
            users.put(guid, tags);
        }
        tags.put(id, value);
    }

    private JSONObject answer(JSONObject call) throws Exception {
        if (!"userprofile".equals(call.optString("servant")) || !"getUserTag".equals(call.optString("func"))) {
            return new JSONObject().put("ret", -1);
        }
        JSONObject req = call.getJSONObject("params").getJSONObject("req");
        Map<Integer, String> tags = users.get(req.optString("guid"));
        JSONArray found = new JSONArray();
        JSONArray ids = req.optJSONArray("tagIds");
        for (int i = 0; tags != null && ids != null && i < ids.length(); i++) {
            String value = tags.get(ids.getInt(i));
            if (value != null) {
                found.put(new JSONObject().put("_type", MTT + "TUP_TAG").put("id", ids.getInt(i)).put("value", value));
            }
        }
        JSONObject rsp = new JSONObject().put("_type", MTT + "TUPQ_UserTagRsp").put("tags", found);
        return new JSONObject().put("ret", 0).put("values", new JSONObject().put("rsp", rsp));
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wup";
    }

    public void stop() {
        server.stop(0);
    }
}
