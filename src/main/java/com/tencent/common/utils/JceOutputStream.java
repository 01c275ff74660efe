package com.tencent.common.utils;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Writer of the JCE tagged binary form, for the field kinds the structs write (int, String).
 * Each field is a head (tag in the high nibble, kind in the low one; tags from 15 on take a second
 * byte) and then its value, big-endian. An int takes the fewest bytes that hold it (0 has no
 * bytes at all); a String is its UTF-8 bytes after a 1-byte length, or a 4-byte one past 255.
 */
public class JceOutputStream {
    static final int INT1 = 0;
    static final int INT2 = 1;
    static final int INT4 = 2;
    static final int STRING1 = 6;
    static final int STRING4 = 7;
    static final int ZERO = 12;

    private final ByteArrayOutputStream out = new ByteArrayOutputStream();

    private void writeHead(int type, int tag) {
        if (tag < 15) {
            out.write((tag << 4) | type);
        } else {
            out.write(0xF0 | type);
            out.write(tag);
        }
    }

    private void writeBytes(long value, int count) {
        for (int i = count - 1; i >= 0; i--) {
            out.write((int) (value >> (8 * i)) & 0xFF);
        }
    }

    public void write(int value, int tag) {
        if (value == 0) {
            writeHead(ZERO, tag);
        } else if (value >= Byte.MIN_VALUE && value <= Byte.MAX_VALUE) {
            writeHead(INT1, tag);
            writeBytes(value, 1);
        } else if (value >= Short.MIN_VALUE && value <= Short.MAX_VALUE) {
            writeHead(INT2, tag);
            writeBytes(value, 2);
        } else {
            writeHead(INT4, tag);
            writeBytes(value, 4);
        }
    }

    public void write(String value, int tag) {
        byte[] bytes = (value == null ? "" : value).getBytes(StandardCharsets.UTF_8);
        if (bytes.length > 255) {
            writeHead(STRING4, tag);
            writeBytes(bytes.length, 4);
        } else {
            writeHead(STRING1, tag);
            writeBytes(bytes.length, 1);
        }
        out.write(bytes, 0, bytes.length);
    }

    public byte[] toByteArray() {
        return out.toByteArray();
    }
}
