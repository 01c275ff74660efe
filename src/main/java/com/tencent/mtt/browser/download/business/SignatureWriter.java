package com.tencent.mtt.browser.download.business;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * Writes the distribution signature into a package file as the comment of its zip archive (the
 * end-of-central-directory record), which installers ignore and the package's own code can read.
 */
public class SignatureWriter {
    private static final int EOCD_SIZE = 22;
    private static final int EOCD_SIGNATURE = 0x06054b50;

    public static void writeSignature(File file, String signature) throws IOException {
        byte[] comment = signature.getBytes(StandardCharsets.UTF_8);
        if (comment.length > 0xffff) {
            throw new IOException("signature too long");
        }
        try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
            long eocd = findEndRecord(raf);
            raf.seek(eocd + EOCD_SIZE - 2);
            raf.write(comment.length & 0xff);
            raf.write(comment.length >> 8);
            raf.write(comment);
            raf.setLength(eocd + EOCD_SIZE + comment.length);
        }
    }

    /** The offset of the end-of-central-directory record, searched back over any old comment. */
    private static long findEndRecord(RandomAccessFile raf) throws IOException {
        long length = raf.length();
        for (long pos = length - EOCD_SIZE; pos >= 0 && pos >= length - EOCD_SIZE - 0xffff; pos--) {
            raf.seek(pos);
            if (Integer.reverseBytes(raf.readInt()) == EOCD_SIGNATURE) {
                return pos;
            }
        }
        throw new IOException("not a zip archive");
    }
}
