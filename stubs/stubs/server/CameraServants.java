package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the camera explore page's servants, part of WupServer: "ExploreBaseServer" (recognize,
 * getMapAroundInfo, uploadPhoto, deletePost) and "circle" (getPostDetail, praise, publishPost), and the
 * circle's post pages and pictures under /circle/. No recognition can be had here: a frame is
 * described by its brightness grid (the request's luminance), and a frame to translate holds no
 * text blocks read from it, so its translation has none. The places and photo posts around a map
 * position come from places.tsv beside this file, inside the bounds asked and nearest the centre
 * first: areas when the map is zoomed out (below 15), photos when zoomed in. Posts published (their
 * text and pictures, or a video), photos put on the map and praises are kept while the server runs.
 */
final class CameraServants {
    private static final String MTT = "com.tencent.mtt.external.explorerone.camera.ExploreBaseServer.MTT.";
    private static final String CIRCLE = "com.tencent.mtt.external.explorerone.camera.circle.GetPostDetailRsp";

    /** kind, id, latitude, longitude, text, poster or subtitle, date or category. */
    private final List<String[]> rows = new ArrayList<String[]>();
    private final Map<String, Set<String>> praises = new HashMap<String, Set<String>>();
    private final Map<String, List<byte[]>> pictures = new HashMap<String, List<byte[]>>();
    private final Map<String, byte[]> videos = new HashMap<String, byte[]>();
    private int published;

    CameraServants() throws IOException {
        for (String line : Files.readAllLines(Paths.get("stubs/stubs/server/places.tsv"), StandardCharsets.UTF_8)) {
            if (!line.startsWith("#") && !line.trim().isEmpty()) {
                rows.add(line.split("\t"));
            }
        }
    }

    /** The answer to a call of these servants, or null for another servant's call. */
    synchronized JSONObject answer(JSONObject call, String base) throws Exception {
        String method = call.getString("servant") + "/" + call.getString("func");
        JSONObject params = call.getJSONObject("params");
        JSONObject values = new JSONObject();
        if (method.equals("ExploreBaseServer/recognize")) {
            values.put("rsp", recognize(params.getJSONObject("req"), base));
        } else if (method.equals("ExploreBaseServer/getMapAroundInfo")) {
            values.put("Rsp", around(params.getJSONObject("req")));
        } else if (method.equals("ExploreBaseServer/uploadPhoto")) {
            JSONObject req = params.getJSONObject("req");
            rows.add(new String[]{"photo", req.getString("photoId"), String.valueOf(req.getDouble("latitude")),
                    String.valueOf(req.getDouble("longitude")), req.getString("description"), req.getString("nickName"),
                    LocalDate.now(ZoneOffset.UTC).toString()});
        } else if (method.equals("ExploreBaseServer/deletePost")) {
            String[] row = find("photo", params.getString("postId"));
            if (row == null) {
                return new JSONObject().put("ret", -1);
            }
            rows.remove(row);
        } else if (method.equals("circle/getPostDetail")) {
            String[] row = params.getInt("type") == 1 ? find("photo", params.getString("key")) : latest(params.getString("key"));
            if (row == null) {
                return new JSONObject().put("ret", -1);
            }
            values.put("stRsp", detail(row, base));
        } else if (method.equals("circle/praise")) {
            JSONObject req = params.getJSONObject("req");
            Set<String> users = praises.get(req.getString("targetId"));
            if (users == null) {
                users = new HashSet<String>();
                praises.put(req.getString("targetId"), users);
            }
            if (!users.add(req.optString("userId"))) {
                return new JSONObject().put("ret", 1);
            }
            values.put("stRsp", new JSONObject().put("_type", "com.tencent.mtt.external.explorerone.camera.circle.PraiseRsp")
                    .put("result", 0).put("praiseCount", users.size()));
        } else if (method.equals("circle/publishPost")) {
            String id = "post" + (++published);
            List<byte[]> kept = new ArrayList<byte[]>();
            JSONArray sent = params.optJSONArray("pictures");
            for (int i = 0; sent != null && i < sent.length(); i++) {
                kept.add(Base64.getDecoder().decode(sent.getString(i)));
            }
            pictures.put(id, kept);
            if (params.has("video")) {
                videos.put(id, Base64.getDecoder().decode(params.getString("video")));
            }
            rows.add(new String[]{"post", id, "0", "0", params.getString("text"), params.optString("userId"),
                    LocalDate.now(ZoneOffset.UTC).toString()});
            values.put("postId", id);
        } else {
            return null;
        }
        return new JSONObject().put("ret", 0).put("values", values);
    }

    /**
     * A frame's result from its brightness: how bright (the title), where the brightest part is. A
     * translate request (type 4) gets the translation of the text blocks it holds: none, since no
     * text can be read here (no OCR), so {"blocks":[]}.
     */
    private static JSONObject recognize(JSONObject req, String base) throws Exception {
        if (req.getInt("type") == 4) {
            return new JSONObject().put("_type", MTT + "ExploreBaseRecognizeRsp").put("result", 0).put("type", 4)
                    .put("json", new JSONObject().put("blocks", new JSONArray()).toString());
        }
        JSONArray grid = req.getJSONArray("luminance");
        int size = req.getInt("gridSize");
        int sum = 0;
        int min = 255;
        int max = 0;
        int brightest = 0;
        for (int i = 0; i < grid.length(); i++) {
            int value = grid.getInt(i);
            sum += value;
            min = Math.min(min, value);
            if (value > max) {
                max = value;
                brightest = i;
            }
        }
        int mean = grid.length() == 0 ? 0 : sum / grid.length();
        String[] bands = {"Night", "Shade", "Daylight", "Bright sky"};
        String band = bands[Math.min(3, mean / 64)];
        int row = size == 0 ? 0 : brightest / size;
        int col = size == 0 ? 0 : brightest % size;
        String where = (row < size / 2 ? "top" : "bottom") + " " + (col < size / 2 ? "left" : "right");
        String circle = "circle-" + band.toLowerCase().replace(' ', '-');
        JSONObject result = new JSONObject().put("title", band + " scene")
                .put("subtitle", req.getInt("width") + " x " + req.getInt("height"))
                .put("subTitle", req.getInt("width") + " x " + req.getInt("height"))
                .put("famous_text", new JSONArray().put("Brightness " + mean + " of 255, contrast " + (max - min))
                        .put("Brightest at the " + where))
                .put("circleId", circle)
                .put("detailUrl", base + "/circle/post?circle=#CircleID#&post=#PostID#");
        return new JSONObject().put("_type", MTT + "ExploreBaseRecognizeRsp").put("result", 0)
                .put("type", req.getInt("type") == 3 ? 1 : 10).put("json", result.toString());
    }

    /** The areas (zoomed out) or photos (zoomed in) inside the bounds asked, nearest the centre first. */
    private JSONObject around(JSONObject req) throws Exception {
        final double lat = req.getDouble("centerLatitude");
        final double lng = req.getDouble("centerLongitude");
        int dataType = req.getInt("zoomLevel") >= 15 ? 1 : 2;
        String category = req.optString("categoryId");
        List<String[]> inside = new ArrayList<String[]>();
        for (String[] row : rows) {
            double rowLat = Double.parseDouble(row[2]);
            double rowLng = Double.parseDouble(row[3]);
            if (row[0].equals(dataType == 1 ? "photo" : "area")
                    && (dataType == 1 || category.isEmpty() || category.equals(row[6]))
                    && rowLat >= req.getDouble("southLatitude") && rowLat <= req.getDouble("northLatitude")
                    && rowLng >= req.getDouble("westLongitude") && rowLng <= req.getDouble("eastLongitude")) {
                inside.add(row);
            }
        }
        Collections.sort(inside, new Comparator<String[]>() {
            @Override
            public int compare(String[] a, String[] b) {
                return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
            }
        });
        JSONArray items = new JSONArray();
        for (String[] row : inside) {
            if (dataType == 1) {
                items.put(new JSONObject().put("_type", MTT + "ExploreBaseMapUserAroundPhotoItem")
                        .put("photoId", row[1]).put("latitude", Double.parseDouble(row[2]))
                        .put("longitude", Double.parseDouble(row[3])).put("description", row[4]).put("nickName", row[5])
                        .put("position", nearestArea(Double.parseDouble(row[2]), Double.parseDouble(row[3]))));
            } else {
                items.put(new JSONObject().put("_type", MTT + "ExploreBaseMapAreaAroundAreaItem")
                        .put("areaId", row[1]).put("latitude", Double.parseDouble(row[2]))
                        .put("longitude", Double.parseDouble(row[3])).put("title", row[4]).put("subtitle", row[5]));
            }
        }
        JSONObject data = new JSONObject().put("items", items);
        return new JSONObject().put("_type", MTT + "GetExploreBaseMapAroundInfoRsp").put("result", 0)
                .put("requestSeq", req.getInt("requestSeq")).put("dataType", dataType).put("address", nearestArea(lat, lng))
                .put("data", data.toString());
    }

    /** The title of the place nearest a position (a photo's place, the map's address). */
    private String nearestArea(double lat, double lng) {
        String title = "";
        double nearest = Double.MAX_VALUE;
        for (String[] row : rows) {
            if (row[0].equals("area") && distance(lat, lng, row) < nearest) {
                nearest = distance(lat, lng, row);
                title = row[4];
            }
        }
        return title;
    }

    /** Degrees apart, the longitude shrunk by the latitude: enough to order places a few km apart. */
    private static double distance(double lat, double lng, String[] row) {
        double dLat = Double.parseDouble(row[2]) - lat;
        double dLng = (Double.parseDouble(row[3]) - lng) * Math.cos(Math.toRadians(lat));
        return Math.sqrt(dLat * dLat + dLng * dLng);
    }

    private String[] find(String kind, String id) {
        for (String[] row : rows) {
            if ((row[0].equals(kind) || row[0].equals("post")) && row[1].equals(id)) {
                return row;
            }
        }
        return null;
    }

    /** The latest post published with this text. */
    private String[] latest(String text) {
        for (int i = rows.size() - 1; i >= 0; i--) {
            if (rows.get(i)[0].equals("post") && rows.get(i)[4].equals(text)) {
                return rows.get(i);
            }
        }
        return null;
    }

    private JSONObject detail(String[] row, String base) throws Exception {
        JSONArray urls = new JSONArray();
        List<byte[]> kept = pictures.get(row[1]);
        for (int i = 0; kept != null && i < kept.size(); i++) {
            urls.put(new JSONObject().put("_type", CIRCLE + "$Picture").put("url", base + "/circle/picture/" + row[1] + "/" + i));
        }
        JSONObject content = new JSONObject().put("_type", CIRCLE + "$Content").put("text", row[4]).put("pictures", urls);
        Set<String> users = praises.get(row[1]);
        int praiseCount = users == null ? 0 : users.size();
        long created = LocalDate.parse(row[6]).atStartOfDay().toEpochSecond(ZoneOffset.UTC) * 1000000L;
        JSONObject post = new JSONObject().put("_type", CIRCLE + "$Post").put("postId", row[1]).put("content", content)
                .put("author", new JSONObject().put("_type", CIRCLE + "$Author").put("nickname", row[5]))
                .put("createTime", created).put("praiseCount", praiseCount).put("commentCount", 0);
        JSONObject info = new JSONObject().put("_type", CIRCLE + "$PostInfo").put("content", content)
                .put("userInfo", new JSONObject().put("_type", CIRCLE + "$UserInfo").put("nickName", row[5]));
        return new JSONObject().put("_type", CIRCLE).put("result", 0).put("praiseCount", praiseCount)
                .put("post", post).put("postInfo", info);
    }

    /** /circle/post?circle=..&post=.. (a post's page) and /circle/picture/post/n (its pictures). */
    HttpHandler pages() {
        return new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String[] path = exchange.getRequestURI().getPath().split("/");
                byte[] body;
                String type;
                synchronized (CameraServants.this) {
                    if (path.length == 5 && path[2].equals("picture") && pictures.containsKey(path[3])
                            && Integer.parseInt(path[4]) < pictures.get(path[3]).size()) {
                        body = pictures.get(path[3]).get(Integer.parseInt(path[4]));
                        type = "image/jpeg";
                    } else {
                        Map<String, String> query = new HashMap<String, String>();
                        String raw = exchange.getRequestURI().getRawQuery();
                        for (String pair : raw == null ? new String[0] : raw.split("&")) {
                            String[] kv = pair.split("=", 2);
                            query.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "UTF-8") : "");
                        }
                        String[] row = find("photo", String.valueOf(query.get("post")));
                        String text = row == null ? "No such post" : row[4] + " - " + row[5];
                        body = ("<html><title>" + text + "</title><body>" + query.get("circle") + ": " + text + "</body></html>")
                                .getBytes(StandardCharsets.UTF_8);
                        type = "text/html";
                    }
                }
                exchange.getResponseHeaders().set("Content-Type", type);
                exchange.sendResponseHeaders(200, body.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(body);
                }
            }
        };
    }
}
