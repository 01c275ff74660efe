package com.tencent.mtt.external.audiofm.ui.widget;

import android.content.Context;

import com.tencent.mtt.base.ui.image.UrlImageView;

/** An album cover in the FM lists: an image loaded from its URL, cropped to fill its square. */
public class AudioCoverView extends UrlImageView {
    public AudioCoverView(Context context) {
        super(context, true);
        setScaleType(ScaleType.CENTER_CROP);
    }
}
