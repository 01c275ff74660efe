package com.tencent.mtt.video.editor.preview;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.MotionEvent;
import android.view.TextureView;

import com.tencent.mtt.qbgl.view.IPreviewTextureListener;

/**
 * The texture a preview is drawn on. Its surface texture goes to the listener when it is ready
 * and when its size changes. With touchable set, a tap goes to the touch listener.
 */
public class PreviewTextureView extends TextureView implements TextureView.SurfaceTextureListener {
    private final boolean touchable;
    private IPreviewTextureListener textureListener;
    private PreviewTouchListener touchListener;

    public PreviewTextureView(Context context, boolean touchable) {
        super(context);
        this.touchable = touchable;
        setSurfaceTextureListener(this);
    }

    public void setTextureViewListener(IPreviewTextureListener listener) {
        textureListener = listener;
    }

    public void setOnPreviewTouchListener(PreviewTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchable || touchListener == null) return super.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            touchListener.onPreviewTouch(event.getX(), event.getY());
        }
        return true;
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (textureListener != null) textureListener.onSurfaceTextureAvailable(surface, width, height);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
        if (textureListener != null) textureListener.onSurfaceTextureSizeChanged(width, height);
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    public void release() {
        textureListener = null;
        touchListener = null;
    }
}
