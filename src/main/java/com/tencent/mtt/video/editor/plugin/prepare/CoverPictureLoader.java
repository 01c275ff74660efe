/*
 * A single process-wide loader fetches one picture through the image cache manager and keeps the
 * resulting bitmap for later reads. Callers set the picture path, then call prepare with a
 * listener. The fetch callbacks store the bitmap on success and report the path to the listener
 * with result code 0 for success or -1 for failure.
 */
package com.tencent.mtt.video.editor.plugin.prepare;

import android.graphics.Bitmap;

import com.tencent.common.imagecache.QImageManagerBase;
import com.tencent.common.imagecache.ImageCacheManager;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.video.browser.export.engine.IPluginPrepareListener;
import com.tencent.mtt.video.editor.app.plugin.PluginPreparable;

public class CoverPictureLoader implements QImageManagerBase.RequestPicListener, PluginPreparable {

    String picturePath = "";
    Bitmap bitmap = null;
    ImageCacheManager imageLoader = ImageCacheManager.getInstance();
    private IPluginPrepareListener listener;

    private CoverPictureLoader() {
    }

    /**
     * The instance lives in an enum constant, so the JVM creates it once, on first use, under its
     * class-initialisation lock.
     */
    public static CoverPictureLoader getInstance() {
        return CoverPictureLoader.InstanceHolder.INSTANCE.get();
    }

    @Override
    public String getUrl() {
        return picturePath;
    }

    @Override
    public void clearListener(IPluginPrepareListener l) {
        listener = null;
    }

    public void setPicturePath(String picPath) {
        picturePath = picPath;
    }

    @Override
    public void prepare(IPluginPrepareListener listener) {
        // Stored before the fetch starts, so a callback delivered during fetchPicture still finds
        // it.
        this.listener = listener;
        imageLoader.fetchPicture(picturePath, ContextHolder.getAppContext(), this);
    }

    public Bitmap getBitmap(){
        return bitmap;
    }

    public void clear(){
    }

    @Override
    public void onRequestFail(Throwable throwable, String url) {
        if (listener != null){
            listener.onPluginPrepareFinished(getUrl(), null, -1, 0, null);
        }
    }

    @Override
    public void onRequestSuccess(Bitmap b, String url) {
        // Set before notifying, so the listener can already read it through getBitmap.
        bitmap = b;
        if (listener != null){
            listener.onPluginPrepareFinished(getUrl(), null, 0, 0, null);
        }
    }

    private enum InstanceHolder {

        INSTANCE;

        private CoverPictureLoader instance = new CoverPictureLoader();

        public CoverPictureLoader get() {
            return instance;
        }
    }
}
