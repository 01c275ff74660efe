package com.tencent.mtt.external.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.external.circle.facade.ICircleFileService;
import com.tencent.mtt.external.circle.facade.ICircleService;
import com.tencent.mtt.video.editor.util.FileCopier;

import java.io.File;

/**
 * The circle kept on this device: publishing copies the video into the app's "circle" folder on a
 * worker thread and hands back the copy's path on the main thread. One publish runs at a time; a new
 * one or cancelPublish drops the one before.
 */
@ServiceImpl(service = ICircleFileService.class, createMethod = CreateMethod.GET)
public class CircleFileService implements ICircleFileService {
    private static final CircleFileService INSTANCE = new CircleFileService();
    private final Handler main = new Handler(Looper.getMainLooper());
    private int generation;

    public static CircleFileService getInstance() {
        return INSTANCE;
    }

    @Override
    public void publishVideo(int type, Bundle params, final ICircleService.PublishCallback callback) {
        final String source = params == null ? null : params.getString("video_path");
        final int publish;
        synchronized (this) {
            publish = ++generation;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String published = null;
                if (source != null) {
                    File dir = new File(ContextHolder.getAppContext().getFilesDir(), "circle");
                    File target = new File(dir, new File(source).getName());
                    if ((dir.isDirectory() || dir.mkdirs()) && FileCopier.copy(source, target.getPath())) {
                        published = target.getPath();
                    }
                }
                final String result = published;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (CircleFileService.this) {
                            if (publish != generation || callback == null) {
                                return;
                            }
                        }
                        if (result != null) {
                            callback.onPublishSuccess(result);
                        } else {
                            callback.onPublishFailed(-1);
                        }
                    }
                });
            }
        }, "CirclePublish").start();
    }

    @Override
    public synchronized void cancelPublish() {
        generation++;
    }
}
