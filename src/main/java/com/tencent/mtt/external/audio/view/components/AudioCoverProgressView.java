package com.tencent.mtt.external.audio.view.components;

import android.content.Context;

/** The mini panel's cover: the turning cover with its progress ring, kept round when the layout changes. */
public class AudioCoverProgressView extends AudioCoverAnimationView {
    public AudioCoverProgressView(Context context) {
        super(context);
    }

    /** Redraws the ring for the new size; a resize also asks for a new layout. */
    public void onLayoutChanged(boolean resize) {
        if (resize) {
            requestLayout();
        }
        invalidate();
    }
}
