/*
 * Fetches one bitmap by URL on the IO executor, then posts the outcome to the main-thread
 * executor. There the callback gets a success flag, the bitmap and the URL. Each call to start
 * runs a new fetch.
 */
package com.tencent.mtt.external.explorerone.camera.ar.inhost.loader;

import android.graphics.Bitmap;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.mtt.base.ui.image.UrlImageView;
import com.tencent.mtt.external.ar.facade.ImageLoadCallback;

/** Loads one picture by URL off the main thread and tells the callback on the main thread. */
public class ImageLoadTask {
    private final String url;
    private final ImageLoadCallback callback;

    public ImageLoadTask(String url, ImageLoadCallback callback) {
        this.url = url;
        this.callback = callback;
    }

    public void start() {
        BrowserExecutorSupplier.forIoTasks().execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                try {
                    // An exception from the fetch leaves bitmap null, so the failure reaches the
                    // callback as success false instead of escaping the worker thread.
                    bitmap = UrlImageView.fetch(url);
                } catch (Exception e) {
                }
                // bitmap is assigned twice, so the inner Runnable can capture only this final
                // copy.
                final Bitmap result = bitmap;
                BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(result != null, result, url);
                        }
                    }
                });
            }
        });
    }
}
