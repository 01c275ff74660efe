/*
 * Downloads one material file. start runs the static download on a named worker thread, then posts
 * the outcome to a Handler on the main looper. The listener is therefore called on the main
 * thread, with the item, id and url the task was built with. download streams the body into a
 * temporary file beside the target and renames it into place only after a 200 response has been
 * read to the end.
 */
package com.tencent.mtt.video.editor.app.material;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** Fetches one material from url to path on a worker thread; the listener hears on the main thread. */
public class MaterialDownloadTask {
    public interface DownloadListener {
        void onDownloadFailed(MaterialItem item, int id, String url, int indexInBatch);

        void onDownloadSucceeded(MaterialItem item, int id, String url, String path);
    }

    private final MaterialItem item;
    private final int id;
    private final String url;
    private final String path;
    private final DownloadListener listener;
    int width;
    int height;

    public MaterialDownloadTask(MaterialItem item, int id, String url, String path, DownloadListener listener) {
        this.item = item;
        this.id = id;
        this.url = url;
        this.path = path;
        this.listener = listener;
    }

    /** The size the material is used at. */
    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Blocking network and disk work stays on the worker thread; only the boolean
                // result crosses to the main thread.
                final boolean ok = download(url, new File(path));
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onDownloadSucceeded(item, id, url, path);
                        } else {
                            // This task fetches a single file, so the batch index it reports is
                            // always 0.
                            listener.onDownloadFailed(item, id, url, 0);
                        }
                    }
                });
            }
        }, "material-download").start();
    }

    /** Writes url's body to file (through a .tmp file, so a broken fetch leaves no file). */
    public static boolean download(String url, File file) {
        // The temp name adds a suffix to the full target path, e.g. files/material/7 becomes
        // files/material/7.tmp.
        File tmp = new File(file.getPath() + ".tmp");
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                // A status other than 200 returns false before anything is written, so no temp
                // file is created.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return false;
                }
                file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                    }
                }
                return tmp.renameTo(file);
            } finally {
                // Runs on every exit from the inner try, including the early non-200 return and a
                // thrown exception.
                conn.disconnect();
            }
        } catch (Exception e) {
            // Any failure (bad url, connection or write error) removes a partly written temp file
            // and reports false.
            tmp.delete();
            return false;
        }
    }
}
