package com.tencent.mtt.video.editor.preview;

/** A tap on the preview, in view coordinates. */
public interface PreviewTouchListener {
    void onPreviewTouch(float x, float y);
}
