package com.tencent.mtt.external.story.ui;

import android.view.View;

/** The story window as its panels and edit page see it. */
public interface StoryHost {
    /** Told when the theme panel is shown or hidden. */
    void setPanelVisible(boolean visible);

    /** Told by an edit page when it is done (changed or not). */
    interface HostListener {
        void onPageChanged(View page, boolean done);
    }
}
