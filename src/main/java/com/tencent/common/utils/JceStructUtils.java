package com.tencent.common.utils;

import com.tencent.common.wup.WUPTaskProxy;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

/** Turns protocol structs into their JCE bytes, and reads their fields back. */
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
     * The String field of the tag in a struct's JCE bytes (as {@link JceOutputStream} writes
     * them); null when the struct has none.
     */
    public static String readString(byte[] data, int tag) {
        int pos = 0;
        while (data != null && pos < data.length) {
            int type = data[pos] & 0x0F;
            int fieldTag = (data[pos++] >> 4) & 0x0F;
            if (fieldTag == 15) {
                fieldTag = data[pos++] & 0xFF;
            }
            int length = type == JceOutputStream.INT1 ? 1 : type == JceOutputStream.INT2 ? 2 : type == JceOutputStream.INT4 ? 4 : 0;
            if (type == JceOutputStream.STRING1 || type == JceOutputStream.STRING4) {
                for (int i = type == JceOutputStream.STRING1 ? 1 : 4; i > 0; i--) {
                    length = (length << 8) | (data[pos++] & 0xFF);
                }
                if (fieldTag == tag) {
                    return new String(data, pos, length, StandardCharsets.UTF_8);
                }
            }
            pos += length;
        }
        return null;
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
            JSONObject json = new JSONObject(new String(data, StandardCharsets.UTF_8));
            if (!json.has("_type")) {
                json.put("_type", type.getName());
            }
            Object struct = WUPTaskProxy.fromJson(json, type.getClassLoader());
            return type.isInstance(struct) ? type.cast(struct) : null;
        } catch (Exception e) {
            return null;
        }
    }
}
