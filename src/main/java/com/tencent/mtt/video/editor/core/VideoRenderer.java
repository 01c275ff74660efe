/*
 * Subclasses implement the abstract steps. Each concrete method only forwards its argument to one
 * of them, such as drawOutput to drawEffect and setStickerBitmap to setOverlayBitmap, so the
 * behaviour lives in the subclass.
 */
package com.tencent.mtt.video.editor.core;

import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;

import com.tencent.mtt.qbgl.opengl.QBGLContext;
import com.tencent.mtt.qbgl.utils.QBSize;
import com.tencent.mtt.video.editor.model.PlaybackControl;

/**
 * A frame renderer of a fixed output size. The player calls it by the names below the abstract ones
 * (initialize, renderFrame, presentDisplay, ...), which are the same steps.
 */
public abstract class VideoRenderer {

    /**
     * Fixed once constructed; a renderer of another size needs a new instance.
     */
    protected final int width;
    protected final int height;

    public VideoRenderer(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public abstract void open();

    /**
     * timestamp arrives unchanged from renderFrame.
     */
    public abstract void render(float timestamp);

    public abstract void setRotation(int rotation);

    public abstract void setOverlayBitmap(Bitmap bitmap);

    public abstract void setInputTexture(SurfaceTexture inputTexture);

    public abstract void setSourceSize(QBSize sourceSize);

    public abstract void setTextureFilter(PlaybackControl textureFilter);

    public abstract void setMirror(boolean mirror);

    public abstract void close();

    public abstract void setVideoTexture(SurfaceTexture videoTexture);

    public abstract void setCropSize(QBSize cropSize);

    public abstract void drawEffect(boolean flip);

    public abstract QBGLContext getGlContext();

    public abstract void drawToDisplay();

    public abstract Bitmap readBitmap();

    public abstract void openEffectDrawer();

    public abstract void closeEffectDrawer();

    public abstract void releaseOverlay();

    /**
     * Subclasses fill in open(); overriding initialize() as well would leave the two names doing
     * different things.
     */
    public void initialize() {
        open();
    }

    public void renderFrame(float timestamp) {
        render(timestamp);
    }

    public void presentDisplay() {
        drawToDisplay();
    }

    /**
     * Pairs with closeEffectDrawer(), which has no forwarding name here.
     */
    public void initEffectDrawer() {
        openEffectDrawer();
    }

    public void drawOutput(boolean flip) {
        drawEffect(flip);
    }

    /**
     * The sticker and the overlay are the same bitmap slot.
     */
    public void setStickerBitmap(Bitmap bitmap) {
        setOverlayBitmap(bitmap);
    }

    public void release() {
        close();
    }
}
