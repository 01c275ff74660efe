package com.tencent.mtt.external.circle;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.account.facade.IAccountService;
import com.tencent.mtt.external.circle.facade.ICircleFileService;
import com.tencent.mtt.external.circle.facade.ICircleService;
import com.tencent.mtt.qbcontext.core.QBContext;

/**
 * Publishes a video to the user's circle: the circle servant ("circle"/"publishPost", as the camera's
 * post publisher sends a post) gets the user, the video's text and the video as Base64, read on a worker
 * thread. The callback hears on the main thread: the video's path once the servant took it, else
 * onPublishFailed. One publish runs at a time; a new one or cancelPublish drops the one before.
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
        final String text = params == null ? "" : params.getString("video_text", "");
        final int publish;
        synchronized (this) {
            publish = ++generation;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] video = FileUtils.read(source);
                if (video == null) {
                    answer(publish, callback, null);
                    return;
                }
                WUPRequestBase request = new WUPRequestBase("circle", "publishPost");
                request.put("userId", QBContext.getInstance().getService(IAccountService.class).getCurrentUserInfo().qbId);
                request.put("text", text);
                request.put("video", Base64.encodeToString(video, Base64.NO_WRAP));
                request.setRequestCallBack(new IWUPRequestCallBack() {
                    @Override
                    public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
                        Integer ret = response.getReturnCode();
                        answer(publish, callback, ret != null && ret == 0 ? source : null);
                    }

                    @Override
                    public void onWUPTaskFail(WUPRequestBase request) {
                        answer(publish, callback, null);
                    }
                });
                WUPTaskProxy.send(request);
            }
        }, "CirclePublish").start();
    }

    /** Tells the callback on the main thread, unless a later publish or a cancel came: the path published, or null for a failure. */
    private void answer(final int publish, final ICircleService.PublishCallback callback, final String published) {
        main.post(new Runnable() {
            @Override
            public void run() {
                synchronized (CircleFileService.this) {
                    if (publish != generation || callback == null) {
                        return;
                    }
                }
                if (published != null) {
                    callback.onPublishSuccess(published);
                } else {
                    callback.onPublishFailed(-1);
                }
            }
        });
    }

    @Override
    public synchronized void cancelPublish() {
        generation++;
    }
}
