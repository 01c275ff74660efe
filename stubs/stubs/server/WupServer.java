package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Stand-in for the browser's WUP servants, on loopback (the setting wup.server.url points at url()).
 * Each answer is computed from the request: "weather"/"getWeather" gives the weather of the "city"
 * asked (temperatures, state and air quality derived from the city's name), "weapp"/"getAppList"
 * the portal's "count" apps (their entry pages served at /weapp/appN/), "videotalk"/"getTopicMaterial" the
 * default music and prop of the "materialPath" asked, whose files it serves at /material/music/id
 * (a short tone, pitch from the id) and /material/prop/id (a zip naming the prop), "security"/"getUrlLists" the
 * unsafe-URL lists for the "url" asked: level 2 holds its host when that host, or a domain it lies under, is one the
 * server knows as unsafe (addUnsafeHost), else the lists are empty. Any other call answers ret -1. Every call is
 * kept in calls().
 */
public final class WupServer {
    private static final String[] STATES = {"Sunny", "Cloudy", "Overcast", "Light rain", "Light snow"};

    private final HttpServer server;
    private final List<JSONObject> calls = new CopyOnWriteArrayList<JSONObject>();
    private final List<String> unsafeHosts = new CopyOnWriteArrayList<String>();

    public WupServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    JSONObject call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    calls.add(call);
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    send(exchange, "application/json", answer(call, base).toString().getBytes(StandardCharsets.UTF_8));
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                    exchange.close();
                }
            }
        });
        server.createContext("/material/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] parts = exchange.getRequestURI().getPath().split("/");
                int id = Integer.parseInt(parts[3]);
                if ("music".equals(parts[2])) {
                    send(exchange, "audio/wav", tone(id));
                } else {
                    send(exchange, "application/zip", propZip(id));
                }
            }
        });
        server.createContext("/weapp/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String app = exchange.getRequestURI().getPath().split("/")[2];
                send(exchange, "text/html", ("<html><title>" + app + "</title><body>" + app + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8));
            }
        });
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wup";
    }

    /** A host (and the hosts under it) the security servant reports as unsafe. */
    public void addUnsafeHost(String host) {
        unsafeHosts.add(host.toLowerCase());
    }

    public List<JSONObject> calls() {
        return calls;
    }

    public void stop() {
        server.stop(0);
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private JSONObject answer(JSONObject call, String base) throws Exception {
        String method = call.getString("servant") + "/" + call.getString("func");
        JSONObject params = call.getJSONObject("params");
        JSONObject values = new JSONObject();
        if (method.equals("weather/getWeather")) {
            values.put("weather", weather(params.getString("city"), base));
        } else if (method.equals("weapp/getAppList")) {
            values.put("apps", apps(params.getInt("count"), base));
        } else if (method.equals("videotalk/getTopicMaterial")) {
            String path = params.getString("materialPath");
            int id = (path.hashCode() & 0xffff) + 1;
            String topic = path.substring(path.lastIndexOf('/') + 1);
            values.put("music", new JSONObject().put("id", id).put("name", topic + " 配乐")
                    .put("url", base + "/material/music/" + id).put("width", 720).put("height", 1280)
                    .put("scale", 1).put("baseSize", 1));
            values.put("prop", new JSONObject().put("id", id + 1).put("name", topic + " 道具")
                    .put("url", base + "/material/prop/" + (id + 1)));
            values.put("widgetIcon", new JSONObject().put("_type",
                    "com.tencent.mtt.video.editor.app.jce.MTT.UGCVideoTalkWidgetIcon"));
        } else if (method.equals("security/getUrlLists")) {
            values.put("lists", urlLists(params.getString("url")));
        } else {
            return new JSONObject().put("ret", -1);
        }
        return new JSONObject().put("ret", 0).put("values", values);
    }

    /** Today and tomorrow, each from the hash of the city and the day. */
    private static JSONObject weather(String city, String base) throws Exception {
        JSONArray forecasts = new JSONArray();
        for (int day = 0; day < 2; day++) {
            int h = (city + day).hashCode() & 0x7fffffff;
            int min = h % 30 - 10;
            int max = min + 3 + h / 30 % 8;
            int state = h / 240 % STATES.length;
            forecasts.put(new JSONObject().put("_type", "MTT.WeatherInfo2").put("minTemp", min).put("maxTemp", max)
                    .put("currentTemp", (min + max) / 2).put("weatherState", state).put("description", STATES[state]));
        }
        int aqi = (city.hashCode() & 0x7fffffff) % 300;
        String level = aqi <= 50 ? "Good" : aqi <= 100 ? "Fair" : aqi <= 150 ? "Moderate" : aqi <= 200 ? "Serious" : "Alert";
        return new JSONObject().put("_type", "MTT.WeatherInfoExV2").put("location", city)
                .put("url", base + "/weather?city=" + URLEncoder.encode(city, "UTF-8")).put("forecasts", forecasts)
                .put("warnings", new JSONArray())
                .put("pm25", new JSONObject().put("_type", "MTT.PM25Data").put("aqi", aqi).put("level", level));
    }

    private JSONObject urlLists(String url) throws Exception {
        String host = URI.create(url).getHost();
        JSONObject lists = new JSONObject();
        if (host == null) {
            return lists;
        }
        host = host.toLowerCase();
        for (String unsafe : unsafeHosts) {
            if (host.equals(unsafe) || host.endsWith("." + unsafe)) {
                lists.put("2", new JSONArray().put(host));
            }
        }
        return lists;
    }

    private static JSONArray apps(int count, String base) throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= count; i++) {
            apps.put(new JSONObject().put("appId", "app" + i).put("name", "App " + i)
                    .put("description", i + " / " + count).put("iconUrl", "").put("url", base + "/weapp/app" + i + "/"));
        }
        return apps;
    }

    /** A quarter second of 8 kHz 8-bit mono WAV at 200 + id % 800 Hz. */
    private static byte[] tone(int id) {
        int n = 2000;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes("RIFF".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 36 + n, 4);
        out.writeBytes("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, 16, 4);
        writeInt(out, 1, 2);
        writeInt(out, 1, 2);
        writeInt(out, 8000, 4);
        writeInt(out, 8000, 4);
        writeInt(out, 1, 2);
        writeInt(out, 8, 2);
        out.writeBytes("data".getBytes(StandardCharsets.US_ASCII));
        writeInt(out, n, 4);
        for (int i = 0; i < n; i++) {
            out.write((int) (128 + 100 * Math.sin(2 * Math.PI * (200 + id % 800) * i / 8000.0)));
        }
        return out.toByteArray();
    }

    private static void writeInt(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write(value >> (8 * i));
        }
    }

    private static byte[] propZip(int id) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("prop.json"));
            zip.write(new JSONObject().put("id", id).toString().getBytes(StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        return bytes.toByteArray();
    }
}
