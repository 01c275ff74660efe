package com.tencent.common.imagecache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.threadpool.BrowserExecutorSupplier;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches a picture by URL (http/https) or file path on the IO threads and hands the decoded bitmap, or the
 * failure, to a {@link RequestPicListener} on the main thread.
 */
public abstract class QImageManagerBase {

    public interface RequestPicListener {
        void onRequestFail(Throwable error, String url);

        void onRequestSuccess(Bitmap bitmap, String url);
    }

    private final Handler main = new Handler(Looper.getMainLooper());

    /** owner is who asks (a Context or view); the answer does not depend on it. */
    public void fetchPicture(final String url, Object owner, final RequestPicListener listener) {
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                Throwable error = null;
                try {
                    bitmap = decode(url);
                } catch (Throwable t) {
                    error = t;
                }
                final Bitmap result = bitmap;
                final Throwable failure = result == null && error == null ? new java.io.IOException("no picture at " + url) : error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (result != null) listener.onRequestSuccess(result, url);
                        else listener.onRequestFail(failure, url);
                    }
                });
            }
        });
    }

    private static Bitmap decode(String url) throws Exception {
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return BitmapFactory.decodeFile(url.startsWith("file://") ? url.substring(7) : url);
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        try {
            if (connection.getResponseCode() / 100 != 2) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode() + " for " + url);
            }
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                in.close();
            }
        } finally {
            connection.disconnect();
        }
    }
}
