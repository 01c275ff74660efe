package com.tencent.mtt.base.ui.image;

import android.content.Context;

/** A {@link UrlImageView} drawn with round corners (set through setCornerRadius/setRadius). */
public class RoundImageView extends UrlImageView {
    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, boolean showPlaceholder) {
        super(context, showPlaceholder);
    }
}
