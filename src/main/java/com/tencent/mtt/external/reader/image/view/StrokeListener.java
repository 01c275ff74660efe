package com.tencent.mtt.external.reader.image.view;

/**
 * Receives touch points in view pixels, plus the brush radius in use.
 */
public interface StrokeListener {
    // event: 0 = stroke start, 1 = stroke moving, 2 = stroke end
    void onStrokePoint(int event,float x,float y,float radius) ;
}
