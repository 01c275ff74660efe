package stubs.server;

import com.sun.net.httpserver.Headers;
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
import java.util.concurrent.CountDownLatch;

/**
 * Stand-in for the video upload server, on loopback. Each POST body is stored with its headers,
 * and the reply is the address the stored video is served at, made from the host the request was
 * sent to: http://host/v/n. A GET of that address answers the stored body. While held, replies to
 * uploads wait until release().
 */
public final class UploadServer {

    /** One stored upload. */
    public static final class Upload {
        public final byte[] body;
        public final Headers headers;

        Upload(byte[] body, Headers headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();
    private volatile CountDownLatch gate = new CountDownLatch(0);

    public UploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body;
                try (InputStream in = exchange.getRequestBody()) {
                    body = in.readAllBytes();
                }
                uploads.add(new Upload(body, exchange.getRequestHeaders()));
                String host = exchange.getRequestHeaders().getFirst("Host");
                byte[] reply = ("http://" + host + "/v/" + uploads.size()).getBytes("UTF-8");
                try {
                    gate.await();
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
                exchange.sendResponseHeaders(200, reply.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply);
                }
            }
        });
        server.createContext("/v/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                int n = Integer.parseInt(path.substring("/v/".length()));
                if (n < 1 || n > uploads.size()) {
                    exchange.sendResponseHeaders(404, -1);
                    exchange.close();
                    return;
                }
                byte[] body = uploads.get(n - 1).body;
                exchange.getResponseHeaders().set("Content-Type", "video/mp4");
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/upload";
    }

    public List<Upload> uploads() {
        return uploads;
    }

    /** Upload replies wait from now until release(). */
    public void hold() {
        gate = new CountDownLatch(1);
    }

    public void release() {
        gate.countDown();
    }

    public void stop() {
        server.stop(0);
    }
}
