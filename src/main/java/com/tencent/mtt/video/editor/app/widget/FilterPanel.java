/*
 * Stacks a 0 to 100 SeekBar above a row of filter pictures and reports both to one listener.
 * setFilters rebuilds the row, with one equally weighted ImageView per filter showing the frame
 * source's logo. A click updates the shared selected index, marks only the clicked child as
 * selected and passes the old and new index on.
 */
package com.tencent.mtt.video.editor.app.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.tencent.mtt.video.editor.model.BitmapFrameSource;
import com.tencent.mtt.video.editor.model.MediaInfo;

/**
 * The filter panel: a strength bar (0 to 100) over a row of filter pictures. Tapping a picture
 * selects that filter; the listener hears the old and the new index, and every level change.
 */
public class FilterPanel extends LinearLayout {

    public interface Listener {
        void onLevelChanged(int level);

        void onFilterChanged(int oldIndex, int newIndex);
    }

    private final BitmapFrameSource frames;
    private final LinearLayout row;
    private Listener listener;
    /**
     * An index into the last filters array; it survives setFilters, so a rebuilt row marks the
     * same position, or none if the new array is shorter.
     */
    private int selected;

    public FilterPanel(Context context, BitmapFrameSource frames, int selected) {
        super(context);
        this.frames = frames;
        this.selected = selected;
        setOrientation(VERTICAL);
        SeekBar level = new SeekBar(context);
        level.setMax(100);
        level.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // fromUser is not checked, so progress set from code is reported as a level change
                // too.
                if (listener != null) listener.onLevelChanged(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        addView(level, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        row = new LinearLayout(context);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void setFilters(MediaInfo[] filters) {
        row.removeAllViews();
        for (int i = 0; i < filters.length; i++) {
            final int index = i;
            ImageView picture = new ImageView(getContext());
            // With no frame source or no logo the picture stays blank, but it can still be
            // selected.
            Bitmap logo = frames != null ? frames.getFilterLogo(filters[i]) : null;
            if (logo != null) picture.setImageBitmap(logo);
            picture.setContentDescription(filters[i].title);
            picture.setSelected(i == selected);
            picture.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    int old = selected;
                    selected = index;
                    // Every child's selection is reset, so at most one picture looks selected
                    // after a tap.
                    for (int c = 0; c < row.getChildCount(); c++) row.getChildAt(c).setSelected(c == index);
                    // Tapping the already selected picture reports the same index as both old and
                    // new.
                    if (listener != null) listener.onFilterChanged(old, index);
                }
            });
            // Width 0 with weight 1 gives every picture an equal share of the row's width.
            row.addView(picture, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        }
    }
}
