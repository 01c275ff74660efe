package com.tencent.mtt.base.dialog;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.Resources;
import android.view.View;

/**
 * A {@link ContentDialog} whose panel overshoots on the way up and settles back. The panel rests
 * {@link #ANIMATION_IN_HEIGHT_OFFSET_BOUNCE} pixels below its full height, so a subclass adds
 * that much to its content height to keep the overshoot filled.
 */
public class SlideUpDialog extends ContentDialog {
    public static final int ANIMATION_IN_HEIGHT_OFFSET_BOUNCE =
            Math.round(16 * Resources.getSystem().getDisplayMetrics().density);

    protected Context mContext;

    public SlideUpDialog(Context context) {
        super(context);
        mContext = context;
        contentLayout.setTranslationY(ANIMATION_IN_HEIGHT_OFFSET_BOUNCE);
    }

    /** The panel is at most this many pixels high. */
    public void setContentMaxHeight(int height) {
        maxContentHeight = height;
        contentLayout.requestLayout();
    }

    @Override
    ObjectAnimator createInAnimation(View panel) {
        return ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y,
                getContext().getResources().getDisplayMetrics().heightPixels, 0, ANIMATION_IN_HEIGHT_OFFSET_BOUNCE);
    }
}
