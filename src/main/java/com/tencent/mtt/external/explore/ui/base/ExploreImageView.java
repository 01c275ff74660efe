package com.tencent.mtt.external.explore.ui.base;

import android.content.Context;

import com.tencent.mtt.base.ui.image.UrlImageView;

/** The explore cards' name of the url image view. */
public class ExploreImageView extends UrlImageView {
    public ExploreImageView(Context context) {
        super(context);
    }
}
