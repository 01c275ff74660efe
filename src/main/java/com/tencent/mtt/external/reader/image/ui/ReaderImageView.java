package com.tencent.mtt.external.reader.image.ui;

import android.content.Context;

import com.tencent.common.imagecache.PipelineImageView;

/** An image of the reader; state -1 means it was released. */
public class ReaderImageView extends PipelineImageView {
    public int state = 0;

    public ReaderImageView(Context context) {
        super(context);
    }
}
