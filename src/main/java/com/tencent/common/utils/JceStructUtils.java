package com.tencent.common.utils;

/** Turns protocol structs into their JCE bytes. */
public class JceStructUtils {
    /** The struct's fields in the JCE form; null for a null struct. */
    public static byte[] jce2Bytes(JceStruct struct) {
        if (struct == null) {
            return null;
        }
        JceOutputStream out = new JceOutputStream();
        struct.writeTo(out);
        return out.toByteArray();
    }

    /**
     * A struct from raw bytes of a reply: the UTF-8 JSON object of its public fields, as the WUP
     * transport carries structs. Null for null, empty or unreadable bytes.
     */
    public static <T> T parseRawData(Class<T> type, byte[] data) {
        if (type == null || data == null || data.length == 0) {
            return null;
        }
        try {
            org.json.JSONObject json = new org.json.JSONObject(new String(data, java.nio.charset.StandardCharsets.UTF_8));
            if (!json.has("_type")) {
                json.put("_type", type.getName());
            }
            Object struct = com.tencent.common.wup.WUPTaskProxy.fromJson(json, type.getClassLoader());
            return type.isInstance(struct) ? type.cast(struct) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
