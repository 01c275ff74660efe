package stubs.server;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the video upload server, on loopback. Each POST body is stored with its headers,
 * and the reply is the address the stored video is served at: http://127.0.0.1:port/v/n.
 */
public final class UploadServer {

    /** One stored upload. */
    public static final class Upload {
        public final byte[] body;
        public final com.sun.net.httpserver.Headers headers;

        Upload(byte[] body, com.sun.net.httpserver.Headers headers) {
            this.body = body;
            this.headers = headers;
        }
    }

    private final HttpServer server;
    private final List<Upload> uploads = new CopyOnWriteArrayList<Upload>();

    public UploadServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/upload", exchange -> {
            byte[] body;
            try (InputStream in = exchange.getRequestBody()) {
                body = in.readAllBytes();
            }
            uploads.add(new Upload(body, exchange.getRequestHeaders()));
            byte[] reply = (base() + "/v/" + uploads.size()).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
    }

    private String base() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public String url() {
        return base() + "/upload";
    }

    public List<Upload> uploads() {
        return uploads;
    }

    public void stop() {
        server.stop(0);
    }
}
