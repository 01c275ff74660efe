/*
 * Downloads a prop file with one background thread per start call. The thread writes to dir/<id>
 * through MaterialDownloadTask.download and then posts the result to the main looper. There the
 * listener gets onPropSucceeded with the file's absolute path, or onPropFailed with the task's
 * batch index.
 */
package com.tencent.mtt.video.editor.app.prop;

import android.os.Handler;
import android.os.Looper;

import com.tencent.mtt.video.editor.app.material.MaterialDownloadTask;

import java.io.File;

/** Fetches one prop into dir/<id> on a worker thread; the listener hears on the main thread. */
public class PropDownloadTask {
    public interface Listener {
        void onPropFailed(PropItem item, int id, String url, int indexInBatch);

        void onPropSucceeded(PropItem item, int id, String url, String path);
    }

    private final PropItem item;
    /**
     * Position of this prop in its batch; it is reported only on failure.
     */
    private final int index;
    /**
     * Also the file name under dir, which matches the path PropUtils.getPropPath builds when dir
     * is the prop directory.
     */
    private final int id;
    private final String dir;
    private final Listener listener;

    public PropDownloadTask(PropItem item, int index, int id, String dir, Listener listener) {
        this.item = item;
        this.index = index;
        this.id = id;
        this.dir = dir;
        this.listener = listener;
    }

    public void start() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final File file = new File(dir, String.valueOf(id));
                final boolean ok = MaterialDownloadTask.download(item.url, file);
                // The result is posted to a main-looper handler, so listener methods never run on
                // the download thread.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (ok) {
                            listener.onPropSucceeded(item, id, item.url, file.getAbsolutePath());
                        } else {
                            listener.onPropFailed(item, id, item.url, index);
                        }
                    }
                });
            }
        }, "prop-download").start();
    }
}
