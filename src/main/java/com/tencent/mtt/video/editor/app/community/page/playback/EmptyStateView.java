package com.tencent.mtt.video.editor.app.community.page.playback;

import android.content.Context;

import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;

/** The clickable blank that fills a post's action area when the post has no link. */
public class EmptyStateView extends QBFrameLayout {
    public EmptyStateView(Context context) {
        super(context);
    }

    /** Lets go of its children and its click listener. */
    public void destroy() {
        removeAllViews();
        setOnClickListener(null);
    }
}
