package com.tencent.mtt.external.reader.image.imageset;

import android.view.View;

/** Taps on the picture-set toolbar buttons. */
public interface PictureSetActionListener {
    void onAction(View view, Object data);
}
