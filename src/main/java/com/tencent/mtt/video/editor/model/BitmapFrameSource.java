/*
 * Supplies the filter logo bitmap for a given media item.
 */
package com.tencent.mtt.video.editor.model;

import android.graphics.Bitmap;

public interface BitmapFrameSource {

    Bitmap getFilterLogo(MediaInfo fileInfo);

}
