/*
 * Bottom-sheet dialog: a transparent, full-width window pinned to the screen bottom holds a
 * FrameLayout that callers fill through addContent. The layout's height can be capped through
 * maxContentHeight, which subclasses set, and show slides it in with the animator that
 * createInAnimation returns, which subclasses may replace.
 */
package com.tencent.mtt.base.dialog;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

/**
 * A full-width panel at the bottom of the screen holding the views added to it. By default it
 * slides up from the bottom edge when shown; a touch outside closes it.
 */
public class ContentDialog extends Dialog {
    final FrameLayout contentLayout;
    int maxContentHeight;
    private boolean defaultAnimation = true;

    public ContentDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        contentLayout = new FrameLayout(context) {
            @Override
            protected void onMeasure(int widthSpec, int heightSpec) {
                // Zero or less means no cap. With a cap of 600 px and a parent offering 1000 px
                // the child gets AT_MOST 600; with an UNSPECIFIED parent it also gets AT_MOST 600,
                // so the panel can wrap shorter content but never grows past the cap.
                if (maxContentHeight > 0) {
                    int size = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                            ? maxContentHeight : Math.min(maxContentHeight, MeasureSpec.getSize(heightSpec));
                    heightSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.AT_MOST);
                }
                super.onMeasure(widthSpec, heightSpec);
            }
        };
        setContentView(contentLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        Window window = getWindow();
        // Transparent so only the content's own background shows around the panel.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setCanceledOnTouchOutside(true);
    }

    public void enableDefaultAnimation(boolean enable) {
        defaultAnimation = enable;
    }

    public void addContent(View content) {
        contentLayout.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /** The panel's way in: from below the screen's bottom edge to its resting place. */
    ObjectAnimator createInAnimation(View panel) {
        // Ends at the panel's current offset, so a translation set before show stays the resting
        // place.
        return ObjectAnimator.ofFloat(panel, View.TRANSLATION_Y,
                getContext().getResources().getDisplayMetrics().heightPixels, panel.getTranslationY());
    }

    @Override
    public void show() {
        super.show();
        if (defaultAnimation) {
            ObjectAnimator in = createInAnimation(contentLayout);
            in.setDuration(250);
            in.start();
        }
    }
}
