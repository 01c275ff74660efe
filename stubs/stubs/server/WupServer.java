package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Stand-in for the browser's WUP servants, on loopback (the setting wup.server.url points at url()).
 * Each answer is computed from the request: "weather"/"getWeather" gives the weather of the "city"
 * asked (temperatures, state and air quality derived from the city's name), "weapp"/"getAppList"
 * the portal's "count" apps (their entry pages served at /weapp/appN/), "videotalk"/"getTopicMaterial" the
 * default music and prop of the "materialPath" asked, whose files it serves at /material/music/id
 * (a short tone, pitch from the id) and /material/prop/id (a zip naming the prop). The "explore" servant
 * reads its entities from explore-entities.json (beside this file): "getEntities" gives those whose name
 * and words meet the words of the "query" asked (its query, url and title values; ret 1 when none), or a
 * page of people not hidden for a query of only cid and page; "getFeed" the feed rows of the last entity
 * asked (a text, a description, a match score, a picture; none for an unknown one); "addInterest" and
 * "hideInterest" keep the entity chosen or hidden. It serves their pictures at /explore/icon/id.png (a
 * disc in a colour of the id). The camera explore page's servants are
 * CameraServants'. "audiofm"/"getTrackList" gives the
 * tracks of the "albumId" asked (3 to 5, numbered from 1, named after the album), "audiofm"/"searchAlbums" those of
 * the albums the "words" asked find (one album a word of over two letters, the word its id; none for none) and
 * "audiofm"/"getTracks" those of
 * the "ids" asked that exist, each playing from /audiofm/track?fmId=..&trackId=.. (a tone whose pitch and length
 * come from the ids). "security"/"getUrlLists" gives the URL lists for the "url" asked: level 2 holds its
 * host when that host, or a domain it lies under, is one the server knows as unsafe (addUnsafeHost), level 1
 * when it is one the server knows as safe (addSafeHost), else the lists are empty. "appdistribution"/"getDistPkgSignature" signs the package asked: result 0 and the hex SHA-1 of
 * "packageName:versionCode" (sign), or result -1 for a request without a package name ("nullPkgName" or empty).
 * "userprofile"/"getUserTag" gives those tags of the user ("guid") asked whose ids ("tagIds") it asks for, of the
 * tags the server keeps by guid (setTag). Any other call answers ret -1. Every call is kept in calls().
 */
public final class WupServer {
    private static final String[] STATES = {"Sunny", "Cloudy", "Overcast", "Light rain", "Light snow"};

    private final HttpServer server;
    private final List<JSONObject> calls = new CopyOnWriteArrayList<JSONObject>();
    private final JSONArray entities;
    private final Set<String> chosen = new CopyOnWriteArraySet<String>();
    private final Set<String> hidden = new CopyOnWriteArraySet<String>();
    private final CameraServants camera = new CameraServants();
    private final List<String> unsafeHosts = new CopyOnWriteArrayList<String>();
    private final List<String> safeHosts = new CopyOnWriteArrayList<String>();
    private final Map<String, Map<Integer, String>> userTags = new ConcurrentHashMap<String, Map<Integer, String>>();

    public WupServer() throws IOException {
        try {
            entities = new JSONArray(new String(Files.readAllBytes(new File("stubs/stubs/server/explore-entities.json").toPath()),
                    StandardCharsets.UTF_8));
        } catch (JSONException e) {
            throw new IOException(e);
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/wup", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                try (InputStream in = exchange.getRequestBody()) {
                    JSONObject call = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
                    calls.add(call);
                    String base = "http://" + exchange.getRequestHeaders().getFirst("Host");
                    JSONObject reply = camera.answer(call, base);
                    send(exchange, "application/json", (reply != null ? reply : answer(call, base)).toString().getBytes(StandardCharsets.UTF_8));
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
        server.createContext("/audiofm/track", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getQuery();
                String fmId = query.replaceAll(".*fmId=([^&]*).*", "$1");
                int track = Integer.parseInt(query.replaceAll(".*trackId=([^&]*).*", "$1"));
                send(exchange, "audio/wav", tone((fmId + track).hashCode() & 0xffff, trackSamples(track)));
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
        server.createContext("/explore/icon/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String name = exchange.getRequestURI().getPath().substring("/explore/icon/".length());
                send(exchange, "image/png", disc(name.replace(".png", "")));
            }
        });
        server.createContext("/circle/", camera.pages());
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/wup";
    }

    /** A host (and the hosts under it) the security servant reports as unsafe. */
    public void addUnsafeHost(String host) {
        unsafeHosts.add(host.toLowerCase());
    }

    /** A host (and the hosts under it) the security servant reports as safe. */
    public void addSafeHost(String host) {
        safeHosts.add(host.toLowerCase());
    }

    /** The user (guid) has this tag. */
    public void setTag(String guid, int id, String value) {
        Map<Integer, String> tags = userTags.get(guid);
        if (tags == null) {
            tags = new ConcurrentHashMap<Integer, String>();
            userTags.put(guid, tags);
        }
        tags.put(id, value);
    }

    /** The signature the server gives a package: the hex SHA-1 of its text. */
    public static String sign(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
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
        } else if (method.equals("appdistribution/getDistPkgSignature")) {
            JSONObject req = params.getJSONObject("req");
            String packageName = req.optString("packageName");
            JSONObject rsp = new JSONObject().put("_type", "MTT.GetDistPkgSigRsp");
            if (packageName.isEmpty() || "nullPkgName".equals(packageName)) {
                rsp.put("result", -1).put("signature", "");
            } else {
                rsp.put("result", 0).put("signature", sign(packageName + ":" + req.optInt("versionCode")));
            }
            values.put("rsp", rsp);
        } else if (method.equals("userprofile/getUserTag")) {
            values.put("rsp", userTags(params.getJSONObject("req")));
        } else if (method.equals("security/getUrlLists")) {
            values.put("lists", urlLists(params.getString("url")));
        } else if (method.equals("explore/getEntities")) {
            JSONArray found = entities(params.getString("query"), base);
            if (found.length() == 0) {
                return new JSONObject().put("ret", 1);
            }
            values.put("entities", found);
        } else if (method.equals("explore/getFeed")) {
            values.put("rows", feed(params.getJSONArray("entities"), params.getInt("count"), base));
        } else if (method.equals("explore/addInterest") || method.equals("explore/hideInterest")) {
            (method.equals("explore/addInterest") ? chosen : hidden).add(params.getString("id"));
            values.put("count", chosen.size());
        } else if (method.equals("audiofm/getTrackList")) {
            String albumId = params.getString("albumId");
            JSONArray tracks = new JSONArray();
            for (int i = 1; i <= trackCount(albumId); i++) {
                tracks.put(track(albumId, i, base));
            }
            values.put("tracks", tracks);
        } else if (method.equals("audiofm/searchAlbums")) {
            JSONArray tracks = new JSONArray();
            for (String albumId : words(params.getString("words"))) {
                for (int i = 1; i <= trackCount(albumId); i++) {
                    tracks.put(track(albumId, i, base));
                }
            }
            values.put("tracks", tracks);
        } else if (method.equals("audiofm/getTracks")) {
            JSONArray ids = params.getJSONArray("ids");
            JSONArray tracks = new JSONArray();
            for (int i = 0; i < ids.length(); i++) {
                String albumId = ids.getJSONObject(i).getString("albumId");
                String trackId = ids.getJSONObject(i).getString("trackId");
                if (trackId.matches("[1-9][0-9]?") && Integer.parseInt(trackId) <= trackCount(albumId)) {
                    tracks.put(track(albumId, Integer.parseInt(trackId), base));
                }
            }
            values.put("tracks", tracks);
        } else {
            return new JSONObject().put("ret", -1);
        }
        return new JSONObject().put("ret", 0).put("values", values);
    }

    private static Set<String> words(String text) {
        Set<String> words = new HashSet<String>();
        for (String word : text.toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (word.length() > 2) {
                words.add(word);
            }
        }
        return words;
    }

    /**
     * The entities named by the words of the query's query, url and title values, best met first (as
     * JSON texts); with none of these, a page of six people not hidden, from its cid and page values.
     */
    private JSONArray entities(String query, String base) throws Exception {
        StringBuilder text = new StringBuilder();
        int page = 0;
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "";
            if (Arrays.asList("query", "url", "title").contains(kv[0])) {
                text.append(' ').append(value);
            } else if (kv[0].equals("page")) {
                page = Integer.parseInt(value);
            }
        }
        Set<String> asked = words(text.toString());
        List<JSONObject> picked = new ArrayList<JSONObject>();
        List<Integer> scores = new ArrayList<Integer>();
        for (int i = 0; i < entities.length(); i++) {
            JSONObject e = entities.getJSONObject(i);
            Set<String> own = words(e.getString("name") + " " + e.getJSONArray("words").join(" ").replace("\"", ""));
            own.retainAll(asked);
            int at = 0;
            while (at < scores.size() && scores.get(at) >= own.size()) {
                at++;
            }
            if (!asked.isEmpty() && !own.isEmpty()) {
                picked.add(at, e);
                scores.add(at, own.size());
            } else if (asked.isEmpty() && e.getInt("type") == 1 && !hidden.contains(e.getString("id"))) {
                picked.add(e);
            }
        }
        if (asked.isEmpty() && !picked.isEmpty()) {
            List<JSONObject> group = new ArrayList<JSONObject>();
            for (int i = 0; i < Math.min(6, picked.size()); i++) {
                group.add(picked.get((page * 6 + i) % picked.size()));
            }
            picked = group;
        }
        JSONArray out = new JSONArray();
        for (JSONObject e : picked.subList(0, Math.min(7, picked.size()))) {
            out.put(new JSONObject().put("id", e.getString("id")).put("name", e.getString("name")).put("tag", e.getString("tag"))
                    .put("type", e.getInt("type")).put("entityType", e.getInt("entityType")).put("viewType", e.getInt("viewType"))
                    .put("icon", base + "/explore/icon/" + e.getString("id") + ".png").toString());
        }
        return out;
    }

    /** At most count rows (JSON texts) about the last entity of ids, naming the one before it when there is one. */
    private JSONArray feed(JSONArray ids, int count, String base) throws Exception {
        JSONObject entity = null;
        JSONObject from = null;
        for (int i = 0; i < entities.length(); i++) {
            JSONObject e = entities.getJSONObject(i);
            if (ids.length() > 0 && e.getString("id").equals(ids.getString(ids.length() - 1))) {
                entity = e;
            } else if (ids.length() > 1 && e.getString("id").equals(ids.getString(ids.length() - 2))) {
                from = e;
            }
        }
        JSONArray rows = new JSONArray();
        if (entity == null) {
            return rows;
        }
        rows.put(new JSONObject().put("type", 14).put("title", entity.getString("name"))
                .put("text", entity.getString("tag") + (from == null ? "" : " · " + from.getString("name"))).toString());
        if (!entity.getString("desc").isEmpty()) {
            rows.put(new JSONObject().put("type", 10).put("item_id", entity.getString("id") + "-desc")
                    .put("desc", new JSONObject().put("text", entity.getString("desc"))).toString());
        }
        if (entity.has("match")) {
            rows.put(new JSONObject(entity.getJSONObject("match").toString()).put("type", 19)
                    .put("item_id", entity.getString("id") + "-match").put("src_type", "match").toString());
        }
        rows.put(new JSONObject().put("type", 11).put("url", base + "/explore/icon/" + entity.getString("id") + ".png").toString());
        JSONArray out = new JSONArray();
        for (int i = 0; i < Math.min(count, rows.length()); i++) {
            out.put(rows.get(i));
        }
        return out;
    }

    /** A 48 px disc on a clear ground, in a colour of the name. */
    private static byte[] disc(String name) throws IOException {
        BufferedImage image = new BufferedImage(48, 48, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor((name.hashCode() & 0xff) / 255f, 0.6f, 0.9f));
        g.fillOval(0, 0, 48, 48);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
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
        for (String safe : safeHosts) {
            if (host.equals(safe) || host.endsWith("." + safe)) {
                lists.put("1", new JSONArray().put(host));
            }
        }
        return lists;
    }

    private JSONObject userTags(JSONObject req) throws Exception {
        String type = "com.tencent.mtt.browser.file.export.MTT.";
        Map<Integer, String> tags = userTags.get(req.optString("guid"));
        JSONArray found = new JSONArray();
        JSONArray ids = req.optJSONArray("tagIds");
        for (int i = 0; tags != null && ids != null && i < ids.length(); i++) {
            String value = tags.get(ids.getInt(i));
            if (value != null) {
                found.put(new JSONObject().put("_type", type + "TUP_TAG").put("id", ids.getInt(i)).put("value", value));
            }
        }
        return new JSONObject().put("_type", type + "TUPQ_UserTagRsp").put("tags", found);
    }

    private static JSONArray apps(int count, String base) throws Exception {
        JSONArray apps = new JSONArray();
        for (int i = 1; i <= count; i++) {
            apps.put(new JSONObject().put("appId", "app" + i).put("name", "App " + i)
                    .put("description", i + " / " + count).put("iconUrl", "").put("url", base + "/weapp/app" + i + "/"));
        }
        return apps;
    }

    private static int trackCount(String albumId) {
        return 3 + (albumId.hashCode() & 0xff) % 3;
    }

    /** Track 1 lasts a quarter second, track 2 half a second, and so on. */
    private static int trackSamples(int track) {
        return 2000 * track;
    }

    private static JSONObject track(String albumId, int i, String base) throws Exception {
        return new JSONObject().put("_type", "com.tencent.mtt.external.audiofm.MTT.stTrackInfo").put("albumId", albumId)
                .put("albumName", "Album " + albumId).put("trackId", String.valueOf(i)).put("title", albumId + " track " + i)
                .put("index", i).put("size", 44 + trackSamples(i)).put("duration", 1)
                .put("url", base + "/audiofm/track?fmId=" + URLEncoder.encode(albumId, "UTF-8") + "&trackId=" + i);
    }

    /** A quarter second of 8 kHz 8-bit mono WAV at 200 + id % 800 Hz. */
    private static byte[] tone(int id) {
        return tone(id, 2000);
    }

    /** n samples of 8 kHz 8-bit mono WAV at 200 + id % 800 Hz. */
    private static byte[] tone(int id, int n) {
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
