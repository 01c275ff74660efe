/*
 * Fetches and installs game packages off the calling thread, and finds files in installed ones.
 * loadGame hands the work to the task executor. load checks the address and version, then either
 * reports an existing version directory or downloads a temporary zip, unpacks it into a temporary
 * directory and renames that into place, reporting each stage through LoadCallback. getGameFile
 * reads the same layout, so a file can be found only once its version directory exists.
 */
package com.tencent.mtt.game.internal.gameengine.loader;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.game.base.thread.TaskExecutor;
import com.tencent.mtt.game.base.util.GameLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Game packages: a zip at an address (gameData: http, https or file URL) is downloaded and
 * unpacked to files/game_packages/&lt;name&gt;/&lt;version&gt;, where name is the address's file
 * name without ".zip". A version already there is not fetched again.
 */
public class ResourceLoader {
    /**
     * Codes passed to onFailed: -1 when the address has no file name or the version is not a
     * non-negative integer, -2 when the download throws, -3 when unpacking or the final rename
     * fails.
     */
    public static final int ERR_BAD_ARGS = -1;
    public static final int ERR_DOWNLOAD = -2;
    public static final int ERR_INSTALL = -3;
    private static final int DEFAULT_TIMEOUT_MS = 15000;

    private static final ResourceLoader INSTANCE = new ResourceLoader();

    public static ResourceLoader getInstance() {
        return INSTANCE;
    }

    private static File root(Context context) {
        return new File(context.getFilesDir(), "game_packages");
    }

    /** path is "&lt;package name&gt;/&lt;file in the package&gt;"; null when that version holds no such file. */
    public File getGameFile(String path, String version) {
        // Example: path "tank/img/a.png" and version "3" give
        // files/game_packages/tank/3/img/a.png. A null path, one with no slash, or one starting
        // with a slash gives null, as does an empty version.
        int slash = path == null ? -1 : path.indexOf('/');
        if (slash <= 0 || TextUtils.isEmpty(version)) {
            return null;
        }
        File file = new File(new File(new File(root(ContextHolder.getAppContext()), path.substring(0, slash)), version),
                path.substring(slash + 1));
        return file.isFile() ? file : null;
    }

    /** Loads off the calling thread; timeoutMs -1 takes the default. */
    public void loadGame(final Context context, final String gameData, final String version, final int timeoutMs,
            final LoadCallback callback) {
        // load runs on the executor's thread, so every LoadCallback method is called from there.
        // Any negative timeout, not only -1, becomes 15000 ms.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                load(context, gameData, version, timeoutMs < 0 ? DEFAULT_TIMEOUT_MS : timeoutMs, callback);
            }
        });
    }

    private void load(Context context, String gameData, String version, int timeoutMs, LoadCallback callback) {
        callback.onStart();
        String name = gameData == null ? null : Uri.parse(gameData).getLastPathSegment();
        int versionCode;
        // A version that is not a number, null included, becomes -1 and fails as bad arguments,
        // after onStart has already been called.
        try {
            versionCode = Integer.parseInt(version);
        } catch (Exception e) {
            versionCode = -1;
        }
        if (TextUtils.isEmpty(name) || versionCode < 0) {
            callback.onFailed(ERR_BAD_ARGS);
            return;
        }
        if (name.endsWith(".zip")) {
            name = name.substring(0, name.length() - 4);
        }
        if (name.indexOf('/') >= 0 || name.indexOf('\\') >= 0 || name.equals(".") || name.equals("..")) {
            callback.onFailed(ERR_BAD_ARGS);
            return;
        }
        File packageDir = new File(root(context), name);
        // The directory is named by the version string as given, so "03" and "3" are different
        // installs, though both report version 3.
        File dir = new File(packageDir, version);
        // Only the directory's existence is checked; installs appear here only through the final
        // rename, so a present directory is a finished unpack.
        if (dir.isDirectory()) {
            callback.onPackageReady(versionCode);
            callback.onCompleted();
            return;
        }
        packageDir.mkdirs();
        // The zip is removed after a failed download, or by the finally block after any unpack
        // attempt.
        File zip = new File(packageDir, version + ".zip.tmp");
        try {
            download(gameData, zip, timeoutMs, callback);
        } catch (IOException e) {
            GameLog.log("ResourceLoader", "download " + gameData + " failed: " + e);
            zip.delete();
            callback.onFailed(ERR_DOWNLOAD);
            return;
        }
        callback.onDownloadFinished();
        callback.onInstallStarted();
        File tmpDir = new File(packageDir, version + ".tmp");
        try {
            unzip(zip, tmpDir, callback);
            // Unpacking into "<version>.tmp" and then renaming keeps a half-written package from
            // passing the isDirectory check above; a failure removes the temporary tree.
            if (!tmpDir.renameTo(dir)) {
                throw new IOException("cannot move to " + dir);
            }
        } catch (IOException e) {
            GameLog.log("ResourceLoader", "install " + gameData + " failed: " + e);
            deleteAll(tmpDir);
            callback.onFailed(ERR_INSTALL);
            return;
        } finally {
            zip.delete();
        }
        callback.onInstallFinished(versionCode);
        callback.onCompleted();
    }

    private static void download(String address, File to, int timeoutMs, LoadCallback callback) throws IOException {
        URLConnection connection = new URL(address).openConnection();
        connection.setConnectTimeout(timeoutMs);
        connection.setReadTimeout(timeoutMs);
        long total = connection.getContentLengthLong();
        try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            long done = 0;
            int lastPercent = -1;
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
                done += n;
                // Progress is reported only when the whole percent changes. With a 2,000,000-byte
                // body, 8192 bytes gives 0 and 20,000 bytes gives 1, so there are at most 101
                // calls. With no content length, total is -1 and 0 is reported once.
                int percent = total > 0 ? (int) (done * 100 / total) : 0;
                if (percent != lastPercent) {
                    lastPercent = percent;
                    callback.onDownloadProgress(percent);
                }
            }
        }
    }

    private static void unzip(File zip, File dir, LoadCallback callback) throws IOException {
        try (ZipFile file = new ZipFile(zip)) {
            int count = file.size();
            int done = 0;
            // The trailing separator keeps a sibling such as "3.tmpx" from passing the prefix
            // test. Any entry whose resolved path leaves the directory, such as "../x", ends the
            // install with an IOException.
            String base = dir.getCanonicalPath() + File.separator;
            Enumeration<? extends ZipEntry> entries = file.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(base)) {
                    throw new IOException("entry outside the package: " + entry.getName());
                }
                if (entry.isDirectory()) {
                    out.mkdirs();
                } else {
                    // Parents are made here because a zip may list a file before its folder entry,
                    // or without one.
                    out.getParentFile().mkdirs();
                    try (InputStream in = file.getInputStream(entry); OutputStream os = new FileOutputStream(out)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) > 0; ) {
                            os.write(buffer, 0, n);
                        }
                    }
                }
                // Each entry adds an equal share: 4 entries report 25, 50, 75 and 100. An empty
                // zip never enters the loop, so count 0 is never divided by.
                callback.onInstallProgress(++done * 100 / count);
            }
        }
    }

    /**
     * Children go first because File.delete removes only empty directories. listFiles is null for
     * a plain file or a missing path, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteAll(child);
            }
        }
        file.delete();
    }
}
