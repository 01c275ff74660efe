package com.tencent.mtt.browser.video;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.tencent.common.data.icon.FileIconUtils;
import com.tencent.common.manifest.AppManifest;
import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;
import com.tencent.mtt.browser.video.facade.IVideoService;
import com.tencent.mtt.video.browser.export.wc.IWonderCacheTaskMgr;

import java.io.IOException;

/** The registry's video service: its cache-task manager downloads video files over HTTP. */
@ServiceImpl(service = IVideoService.class, createMethod = CreateMethod.GET)
public class VideoService implements IVideoService, IVideoService.FileNameProvider {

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
    public FileNameProvider getFileNameProvider() {
        return this;
    }

    /**
     * The page's title, without the characters file names cannot hold, with the extension of the
     * file's name, else of its mime type, else mp4; without a title the file's own name (or the
     * url's last part).
     */
    @Override
    public String getVideoFileName(String fileName, String url, String webTitle, int from, String mimeType) {
        String name = TextUtils.isEmpty(fileName) && url != null ? Uri.parse(url).getLastPathSegment() : fileName;
        String title = webTitle == null ? "" : webTitle.replaceAll("[\\\\/:*?\"<>|]", "").trim();
        if (title.isEmpty()) {
            return name;
        }
        String ext = FileIconUtils.getIconKey(name, null);
        if (ext == null && mimeType != null) {
            ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        }
        return title + "." + (ext != null ? ext : "mp4");
    }

    @Override
    public boolean isVideoDownloadEnabled() {
        return AppManifest.getInstance().queryExtensions(IFuncwindowExtension.class, "function/videodownload").length > 0;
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
