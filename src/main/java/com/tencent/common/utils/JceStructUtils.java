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
}
