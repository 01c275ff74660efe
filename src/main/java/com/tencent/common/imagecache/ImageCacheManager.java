package com.tencent.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * Pictures fetched by address (http(s), or a file path) and kept in memory by it. A fetch reads and
 * decodes off the main thread and tells its listener on the main thread.
 */
public class ImageCacheManager {
    private static final ImageCacheManager INSTANCE = new ImageCacheManager();
    private final Map<String, QImage> cache = new HashMap<>();

    public static ImageCacheManager getInstance() {
        return INSTANCE;
    }

    /** The cached picture of url, or null. */
    public synchronized QImage get(String url) {
        return url == null ? null : cache.get(url);
    }

    /** The bytes the cached picture of url was read from, or null. */
    public byte[] getRawData(String url) {
        QImage image = get(url);
        return image != null ? image.getRawData() : null;
    }

    public void fetchPicture(final String url, Context context, final QImageManagerBase.RequestPicListener listener) {
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    byte[] data = read(url);
                    bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                    if (bitmap == null) {
                        error = new IOException("not a picture: " + url);
                    } else {
                        synchronized (ImageCacheManager.this) {
                            cache.put(url, new QImage(data, bitmap));
                        }
                    }
                } catch (Exception e) {
                    error = e;
                }
                final Bitmap result = bitmap;
                final Throwable failure = error;
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (listener == null) return;
                        if (result != null) listener.onRequestSuccess(result, url);
                        else listener.onRequestFail(failure, url);
                    }
                });
            }
        });
    }

    private static byte[] read(String url) throws IOException {
        InputStream in = url.startsWith("http://") || url.startsWith("https://")
                ? new URL(url).openStream() : new FileInputStream(url);
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        } finally {
            in.close();
        }
    }
}
