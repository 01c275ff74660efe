/*
 * Decides which engine resources must be fetched before editing and runs them through a
 * PluginLoader. There are two candidates, a cover picture and an engine model package, each added
 * only when its key is non-empty, does not start with "/", and is not already available. It also
 * reads cover bitmaps back from the image cache, decoding WebP data directly. Progress arriving
 * through the FaceModelListener methods goes to the current loader.
 */
package com.tencent.mtt.video.editor.plugin.load;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.common.imagecache.QImage;
import com.tencent.common.imagecache.imagepipeline.bitmaps.WebpBitmapDecoder;
import com.tencent.common.utils.bitmap.BitmapUtils;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.video.editor.app.plugin.FaceModelListener;
import com.tencent.mtt.video.editor.facemerge.EditorController;
import com.tencent.mtt.video.editor.facemerge.FaceImageProcessor;
import com.tencent.mtt.video.editor.plugin.prepare.CoverPictureLoader;
import com.tencent.mtt.video.editor.plugin.prepare.ModelDownloadTask;

/* 主要管理引擎插件相关
 */
public class EditorPluginManager implements FaceModelListener, FaceImageProcessor.MergeCallback
{
	PluginLoader loader;
    ModelDownloadTask engine = null;
    private Context context = null;

	public EditorPluginManager()
	{
        context = ContextHolder.getAppContext();
	}

    public void release() {
        if (engine != null) engine.removeTask();
        CoverPictureLoader.getInstance().clear();
    }

    @Override
    public void onLoadingCompleted(int retCode) {
    }

    @Override
    public void onProgress(int progress) {
        if (loader != null) loader.onProgress(progress);
    }

    @Override
    public void onFailed() {
        // Forwards the failure to the loader's onLoadingStarted.
        if (loader != null) loader.onLoadingStarted();
    }

    public void start(EditorController host, String editorPackage, String coverPath, FaceModelListener listener) {
        // Each start replaces the loader, so progress goes only to the latest one.
        loader = new PluginLoader();
        loader.setCallback(listener);
        // A path beginning with "/" is treated as local and never downloaded.
        if (!TextUtils.isEmpty(coverPath)&& !coverPath.startsWith("/") && !isBitmapCached(coverPath)) {
            CoverPictureLoader.getInstance().setPicturePath(coverPath);
            loader.addPlugin(CoverPictureLoader.getInstance());
        }
        if (!TextUtils.isEmpty(editorPackage)&& !editorPackage.startsWith("/") && !isEngineReady(editorPackage)) {
            engine = new ModelDownloadTask();
            engine.setTaskKey(editorPackage);
            loader.addPlugin(engine);
        }

        loader.start(host);
    }

    public boolean isEngineReady(String taskKey) {
        // Readiness comes from the current engine field, not from the key, so before any download
        // task exists this is false.
        return engine != null ? engine.isReady() : false;
    }

    public boolean isBitmapCached(String path) {
        // The singleton loader's bitmap counts only if it belongs to this path and is not
        // recycled; otherwise the image cache is consulted.
        if (TextUtils.equals(CoverPictureLoader.getInstance().getUrl(), path)) {
            Bitmap bitmap = CoverPictureLoader.getInstance().getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                return true;
            }
        }

        QImage cacheObj = ImageCacheManager.getInstance().get(path);
        return (cacheObj != null);
    }

    public String getPluginDescription(String taskKey)
	{
        return engine != null ? engine.getLocalPath() : null;
	}

	public Bitmap loadCachedBitmap(String cachePath) {
        Bitmap bitmap = null;
        if (TextUtils.isEmpty(cachePath))
            return null;

        QImage cacheObj = ImageCacheManager.getInstance().get(cachePath);
        if (cacheObj != null) {
            byte[] datas = ImageCacheManager.getInstance().getRawData(cachePath);
            // Prefers the cache manager's raw bytes and falls back to the cached object's own
            // bytes.
            byte[] data = datas != null ? datas : cacheObj.getRawData();
            // WebP data is decoded at full scale as ARGB_8888; anything else uses the bitmap the
            // cache already holds.
            if (data != null && BitmapUtils.isWebP(data)) {
                bitmap = WebpBitmapDecoder.decode(data, data.length, Bitmap.Config.ARGB_8888, 1f);
            } else {
                bitmap = cacheObj.getBitmap();
            }
        }
        return bitmap;
	}

}
