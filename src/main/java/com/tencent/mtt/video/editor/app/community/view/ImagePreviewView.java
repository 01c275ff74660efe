package com.tencent.mtt.video.editor.app.community.view;

import android.content.Context;

/** Another name of {@link com.tencent.mtt.video.editor.app.community.preview.ImagePreviewView}. */
public class ImagePreviewView extends com.tencent.mtt.video.editor.app.community.preview.ImagePreviewView {
    public ImagePreviewView(Context context, String url, Object extra) {
        super(context, url, extra);
    }
}
