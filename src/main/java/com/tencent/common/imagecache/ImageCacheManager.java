package com.tencent.common.imagecache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;

/**
 * Pictures by URL: fetched over HTTP on the calling thread and kept in memory until released.
 */
public class ImageCacheManager {
    private static ImageCacheManager instance;
    private final HashMap<String, Bitmap> cache = new HashMap<>();

    public static synchronized ImageCacheManager getInstance() {
        if (instance == null) {
            instance = new ImageCacheManager();
        }
        return instance;
    }

    public void fetchPicture(String url, Context context, QImageManagerBase.RequestPicListener listener) {
        Bitmap bitmap;
        synchronized (cache) {
            bitmap = cache.get(url);
        }
        // A hit hands out a copy: the caller may recycle what it is given.
        if (bitmap != null) {
            bitmap = bitmap.copy(bitmap.getConfig(), false);
        }
        if (bitmap == null) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                try (InputStream in = connection.getInputStream()) {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    connection.disconnect();
                }
                if (bitmap == null) {
                    throw new java.io.IOException("not a picture: " + url);
                }
            } catch (Exception e) {
                listener.onRequestFail(e, url);
                return;
            }
            synchronized (cache) {
                cache.put(url, bitmap);
            }
        }
        listener.onRequestSuccess(bitmap, url);
    }

    public void onReleaseRequestPicture(String url, Context context) {
        synchronized (cache) {
            cache.remove(url);
        }
    }
}
