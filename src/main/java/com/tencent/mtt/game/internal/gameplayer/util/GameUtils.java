/*
 * Static helpers for the game player: one loads a properties file, resolving a relative path
 * against a base directory, and the other renders a throwable's stack trace as a string.
 */
package com.tencent.mtt.game.internal.gameplayer.util;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Properties;

public class GameUtils {
    /** A properties file; a relative path is taken under baseDir. Null when empty or unreadable. */
    public static Properties loadProperties(String path, String baseDir) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        File file = new File(path);
        // An absolute path ignores baseDir; with a null baseDir a relative path resolves against
        // the process's working directory.
        if (!file.isAbsolute() && baseDir != null) {
            file = new File(baseDir, path);
        }
        try (InputStream in = new FileInputStream(file)) {
            Properties properties = new Properties();
            properties.load(in);
            return properties;
        } catch (Exception e) {
            // Any failure, such as a missing file, a read error or a malformed escape, gives null,
            // the same result as an empty path.
            return null;
        }
    }

    public static String getStackTrace(Throwable t) {
        if (t == null) {
            return null;
        }
        StringWriter out = new StringWriter();
        // printStackTrace writes the trace, with its cause chain, into out.
        t.printStackTrace(new PrintWriter(out));
        return out.toString();
    }
}
