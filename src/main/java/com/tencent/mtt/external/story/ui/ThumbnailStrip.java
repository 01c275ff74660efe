/*
 * Builds a horizontally scrolling row with one square, centre-cropped thumbnail per image of the
 * model's album, each decoded once at construction. A tap first moves the white highlight to that
 * item, then tells the listener, so the listener finds the new selection already drawn;
 * clearSelection removes the highlight.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.tencent.common.data.FSFileInfo;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryModel;
import com.tencent.mtt.external.story.model.StoryScheduler;

/** A row of the story's pictures; a tap selects one and tells the listener. */
public class ThumbnailStrip extends HorizontalScrollView {
    public interface StripListener {
        void onStripSelect(StripItem item);
    }

    private final LinearLayout row;
    private StripItem selected;

    public ThumbnailStrip(Context context, StoryModel model, final StripListener listener) {
        super(context);
        row = new LinearLayout(context);
        addView(row);
        // 64 dp squares, so 192 px at a density of 3.0, used both as the decode size and as the
        // layout size.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        for (ImageFileInfo image : model.album.images) {
            final StripItem item = new StripItem(context, new FSFileInfo(image.path));
            item.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The 4 px padding leaves a frame in which a selected item's white background shows.
            item.setPadding(4, 4, 4, 4);
            item.setImageBitmap(StoryScheduler.decodeBitmap(size, size, image.path));
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(item);
                    listener.onStripSelect(item);
                }
            });
            row.addView(item, new LinearLayout.LayoutParams(size, size));
        }
    }

    /**
     * At most one item is highlighted: the previous one turns transparent before the new one turns
     * white, and null only clears.
     */
    private void select(StripItem item) {
        if (selected != null) {
            selected.setBackgroundColor(Color.TRANSPARENT);
        }
        selected = item;
        if (item != null) {
            item.setBackgroundColor(Color.WHITE);
        }
    }

    public void clearSelection() {
        select(null);
    }
}
