package com.tencent.common.utils;

/**
 * Byte helpers.
 */
public class ByteUtils {
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    /** Lowercase hex, two digits a byte. */
    public static String byteToHexString(byte[] bytes) {
        if (bytes == null) {
            return null;
        }
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            out[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            out[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(out);
    }
}
