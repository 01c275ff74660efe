package com.tencent.mtt.browser.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;

import java.io.IOException;

/** The registry's video service: its cache-task manager downloads video files over HTTP. */
@ServiceImpl(service = IVideoService.class, createMethod = CreateMethod.GET)
public class VideoService implements IVideoService {

    private static final VideoService INSTANCE = new VideoService();

    private WonderCacheTaskMgr cacheTaskMgr;

    private VideoService() {
    }

    public static VideoService getInstance() {
        return INSTANCE;
    }

    /** Makes the cache-task manager, once. */
    @Override
    public synchronized void init() {
        if (cacheTaskMgr == null) {
            cacheTaskMgr = new WonderCacheTaskMgr();
        }
    }

    @Override
    public synchronized IWonderCacheTaskMgr getWonderCacheTaskMgr() {
        init();
        return cacheTaskMgr;
    }

    /** This service plays no video of its own, so none is ever playing. */
    @Override
    public boolean isPlaying() {
        return false;
    }

    @Override
    public void pause(byte from) {
    }

    @Override
    public Bitmap getVideoFrame(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getFrameAtTime(0);
        } catch (RuntimeException e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException e) {
                // nothing held
            }
        }
    }
}
