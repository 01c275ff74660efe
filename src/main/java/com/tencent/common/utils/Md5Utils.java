package com.tencent.common.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5: of a string as 32 lowercase hex digits, of bytes as the 16 digest bytes.
 */
public class Md5Utils {
    public static String getMD5(String text) {
        if (text == null) {
            return null;
        }
        return ByteUtils.byteToHexString(getMD5(text.getBytes(StandardCharsets.UTF_8)));
    }

    public static byte[] getMD5(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
