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

    /** Told, on the main thread, whether the picture of an address came. */
    public interface ImageLoadListener {
        void onLoadSuccess(String url, Bitmap bitmap);

        void onLoadFailed(String url);
    }

    /** Fetches the picture of url, scaled down to at most size pixels across (0 keeps its size). */
    public void load(String url, final int size, final ImageLoadListener listener) {
        fetchPicture(url, null, new QImageManagerBase.RequestPicListener() {
            @Override
            public void onRequestSuccess(Bitmap bitmap, String url) {
                int side = Math.max(bitmap.getWidth(), bitmap.getHeight());
                if (size > 0 && side > size) {
                    bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() * size / side),
                            Math.max(1, bitmap.getHeight() * size / side), true);
                }
                listener.onLoadSuccess(url, bitmap);
            }

            @Override
            public void onRequestFail(Throwable error, String url) {
                listener.onLoadFailed(url);
            }
        });
    }

    /** Lets go of the cached picture of url. */
    public synchronized void onReleaseRequestPicture(String url, Context context) {
        cache.remove(url);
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
