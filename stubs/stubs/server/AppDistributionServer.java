package stubs.server;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the app-distribution WUP server, on loopback: it serves getDistPkgSignature of the
 * servant "appdistribution" (JSON calls as common.wup.WUPTaskProxy sends them) at /wup. The
 * signature it answers is computed from the request: the hex SHA-1 of "packageName:versionCode".
 * A request without a package name ("nullPkgName" or empty) gets result -1 and no signature;
 * other servants or functions get ret -1.
 */
public final class AppDistributionServer {
    private final HttpServer server;
    private final List<JSONObject> requests = new CopyOnWriteArrayList<JSONObject>();

    public AppDistributionServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wup", exchange -> {
            byte[] reply;
            try (InputStream in = exchange.getRequestBody()) {
                JSONObject call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                reply = answer(call).toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                exchange.sendResponseHeaders(400, -1);
                exchange.close();
                return;
            }
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    private JSONObject answer(JSONObject call) throws Exception {
        if (!"appdistribution".equals(call.optString("servant")) || !"getDistPkgSignature".equals(call.optString("func"))) {
            return new JSONObject().put("ret", -1);
        }
        JSONObject req = call.getJSONObject("params").getJSONObject("req");
        requests.add(req);
        String packageName = req.optString("packageName");
        JSONObject rsp = new JSONObject().put("_type", "MTT.GetDistPkgSigRsp");
        if (packageName.isEmpty() || "nullPkgName".equals(packageName)) {
            rsp.put("result", -1).put("signature", "");
        } else {
            rsp.put("result", 0).put("signature", sign(packageName + ":" + req.optInt("versionCode")));
        }
        return new JSONObject().put("ret", 0).put("values", new JSONObject().put("rsp", rsp));
    }

    /** The signature the server gives a package: the hex SHA-1 of its text. */
    public static String sign(String text) throws NoSuchAlgorithmException {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }

    /** The address the WUP setting (wup.server.url) points at. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wup";
    }

    /** The signature requests received ("req" of each call), oldest first. */
    public List<JSONObject> requests() {
        return requests;
    }

    public void stop() {
        server.stop(0);
    }
}
