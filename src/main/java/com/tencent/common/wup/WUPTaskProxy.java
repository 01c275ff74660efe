/*
 * Runs WUP calls in the background and hands each result to the request's callback. send queues
 * the work; call turns the request's params into JSON with toJson, posts the body, and rebuilds
 * the reply's values with fromJson, loading struct classes through the request's loader. Any
 * failure on that path ends in onWUPTaskFail.
 */
package com.tencent.common.wup;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Sends WUP calls to the server named by the setting {@code wup.server.url} (a system property);
 * with none set, every call fails. A call is an HTTP POST of
 * {@code {"servant":..,"func":..,"params":{name: value}}}; the reply is {@code {"ret":0,"values":{name: value}}}.
 * A struct value is a JSON object of its public fields with its class name in "_type"; a reply
 * struct is made only from the protocol classes (packages {@code MTT}, {@code ...MTT}, {@code ...jce...} and {@code ...circle}) of the
 * request's loader; a list is a JSON array, a map a JSON object without "_type", and a raw-bytes field carries the
 * UTF-8 of its string (JceStructUtils.parseRawData reads it).
 */
public class WUPTaskProxy {
    public static final String SERVER_SETTING = "wup.server.url";

    /**
     * Returns false only for a null request; true means the call was queued, not that it
     * succeeded, and the result arrives later on the IO executor's thread.
     */
    public static boolean send(final WUPRequestBase request) {
        if (request == null) {
            return false;
        }
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                WUPResponseBase response = null;
                // Any exception from call (network, JSON parsing, reflection, a rejected class)
                // counts as a failure, the same as a null response.
                try {
                    response = call(request);
                } catch (Exception e) {
                    response = null;
                }
                // Without a callback the call still runs, but its result is dropped.
                if (request.callBack == null) {
                    return;
                }
                if (response == null) {
                    request.callBack.onWUPTaskFail(request);
                } else {
                    request.callBack.onWUPTaskSuccess(request, response);
                }
            }
        });
        return true;
    }

    private static WUPResponseBase call(WUPRequestBase request) throws Exception {
        // The server is read on every call, so the property can be set or changed while the app
        // runs; with none, the call fails without touching the network.
        String server = System.getProperty(SERVER_SETTING);
        if (server == null || server.isEmpty()) {
            return null;
        }
        JSONObject params = new JSONObject();
        // Each param is converted on its own; for example {id=5, tags=[a]} becomes
        // {"id":5,"tags":["a"]}.
        for (Map.Entry<String, Object> e : request.params.entrySet()) {
            params.put(e.getKey(), toJson(e.getValue()));
        }
        JSONObject body = new JSONObject();
        body.put("servant", request.servantName);
        body.put("func", request.funcName);
        body.put("params", params);
        HttpURLConnection conn = (HttpURLConnection) new URL(server).openConnection();
        try {
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            // Ten seconds each for connecting and reading; a timeout throws, which send reports as
            // a failure.
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setRequestProperty("Content-Type", "application/json");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            out.close();
            // Anything but HTTP 200 fails the call without reading the body.
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until read returns -1 at the end of the stream, so the whole body is collected
            // before parsing.
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            in.close();
            JSONObject reply = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
            Map<String, Object> values = new HashMap<>();
            // A reply without a "values" object still succeeds, with no values.
            JSONObject valuesJson = reply.optJSONObject("values");
            if (valuesJson != null) {
                for (Iterator<String> it = valuesJson.keys(); it.hasNext(); ) {
                    String name = it.next();
                    values.put(name, fromJson(valuesJson.get(name), request.classLoader));
                }
            }
            // A reply without "ret" gives a null return code rather than failing.
            return new WUPResponseBase(reply.has("ret") ? reply.getInt("ret") : null, values);
        } finally {
            // Runs on every exit, including the early return and any exception above.
            conn.disconnect();
        }
    }

    /** A request value as it is sent: see the class comment. */
    public static Object toJson(Object value) throws Exception {
        // Plain JSON values pass through; null becomes JSONObject.NULL so the key stays in the
        // object instead of being dropped.
        if (value == null || value instanceof String || value instanceof Number || value instanceof Boolean) {
            return value == null ? JSONObject.NULL : value;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(toJson(item));
            }
            return array;
        }
        if (value instanceof Map) {
            JSONObject map = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                map.put(String.valueOf(e.getKey()), toJson(e.getValue()));
            }
            return map;
        }
        // Anything else is sent as a struct: its class name under "_type" and each public
        // non-static field converted in turn, so nested structs, lists and maps nest the same way.
        JSONObject json = new JSONObject();
        json.put("_type", value.getClass().getName());
        for (Field f : value.getClass().getFields()) {
            if (!Modifier.isStatic(f.getModifiers())) {
                json.put(f.getName(), toJson(f.get(value)));
            }
        }
        return json;
    }

    /** A reply value: a struct from its JSON object, a list from a JSON array, else the plain value. */
    public static Object fromJson(Object value, ClassLoader loader) throws Exception {
        // Mirrors toJson: arrays become ArrayLists, JSONObject.NULL becomes null, and other plain
        // values come back as org.json parsed them.
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i), loader));
            }
            return list;
        }
        if (!(value instanceof JSONObject)) {
            return value == JSONObject.NULL ? null : value;
        }
        JSONObject json = (JSONObject) value;
        String type = json.optString("_type");
        // No "_type" (optString then gives an empty string) means a plain map, each value
        // converted again.
        if (type.isEmpty()) {
            HashMap<String, Object> map = new HashMap<>();
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(json.get(key), loader));
            }
            return map;
        }
        // Only classes in the protocol packages may be built from a reply; for example
        // "java.io.File" throws here, and the call fails.
        if (!type.startsWith("MTT.") && !type.contains(".MTT.") && !type.contains(".jce.") && !type.contains(".circle.")) {
            throw new IllegalArgumentException("not a protocol class: " + type);
        }
        // The class needs a public no-argument constructor; it is loaded and initialised through
        // the request's loader.
        Object struct = Class.forName(type, true, loader).getConstructor().newInstance();
        for (Field f : struct.getClass().getFields()) {
            // Fields the reply leaves out keep the constructor's defaults.
            if (Modifier.isStatic(f.getModifiers()) || !json.has(f.getName())) {
                continue;
            }
            Object v = fromJson(json.get(f.getName()), loader);
            Class<?> t = f.getType();
            // Converts the parsed number to the field's type, since Field.set rejects, for
            // example, an Integer for a Long field; a JSON 5 becomes 5L here.
            if (t == long.class || t == Long.class) {
                v = ((Number) v).longValue();
            } else if (t == int.class || t == Integer.class) {
                v = ((Number) v).intValue();
            } else if (t == double.class || t == Double.class) {
                v = ((Number) v).doubleValue();
            } else if (t == byte[].class && v instanceof String) {
                v = ((String) v).getBytes(StandardCharsets.UTF_8);
            }
            f.set(struct, v);
        }
        return struct;
    }
}
