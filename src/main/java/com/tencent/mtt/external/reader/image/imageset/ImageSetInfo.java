package com.tencent.mtt.external.reader.image.imageset;

import android.view.View;

/** Ids for the image-set reader's code-built views. */
public final class ImageSetInfo {

    private ImageSetInfo() {
    }

    /** A view id unique in the process, not clashing with aapt ids. */
    public static int nextViewId() {
        return View.generateViewId();
    }
}
