package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the face SDK's licence server, on loopback. It reads each request and always refuses it
 * (HTTP 403 with a JSON error), so the licence check never passes here. It keeps the bodies it refused.
 */
public final class LicenceServer {

    private final HttpServer server;
    private final List<String> refused = new CopyOnWriteArrayList<String>();

    public LicenceServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    refused.add(new String(in.readAllBytes(), "UTF-8"));
                }
                byte[] body = "{\"code\":403,\"msg\":\"licence refused\"}".getBytes("UTF-8");
                exchange.sendResponseHeaders(403, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/auth";
    }

    /** The request bodies refused so far, oldest first. */
    public List<String> refused() {
        return refused;
    }

    public void stop() {
        server.stop(0);
    }
}
