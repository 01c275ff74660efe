package com.tencent.mtt.video.editor.app.ui;

import android.content.Context;

import com.tencent.mtt.video.editor.model.BitmapFrameSource;

/** The filter panel under the names the preview page uses: the level is the progress. */
public class FilterPanel extends com.tencent.mtt.video.editor.app.widget.FilterPanel {
    public interface OnFilterChangeListener extends Listener {
        void onProgressChanged(int progress);

        @Override
        default void onLevelChanged(int level) {
            onProgressChanged(level);
        }
    }

    public FilterPanel(Context context, BitmapFrameSource frames, int selected) {
        super(context, frames, selected);
    }
}
