package com.tencent.mtt.video.editor.widget;

import android.content.Context;

/** The other name of {@link com.tencent.mtt.video.editor.preview.PreviewTextureView}. */
public class PreviewTextureView extends com.tencent.mtt.video.editor.preview.PreviewTextureView {
    public PreviewTextureView(Context context, boolean touchable) {
        super(context, touchable);
    }
}
