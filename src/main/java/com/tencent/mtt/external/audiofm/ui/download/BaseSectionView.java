/*
 * A vertical layout of a padded title view over a column of rows. notifyDataChanged is called by
 * setAdapter and by subclasses after they change their data; it clears the rows and rebuilds them
 * from the adapter, adding the item count to the title. Each tap handler counts its stat key first
 * and then calls the listener held at tap time. Because of that, setClickListener and setStatIds
 * work whether they are called before or after the rows are built.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.stat.StatManager;
import com.tencent.mtt.external.audiofm.ui.download.listener.AudioFmItemClickListener;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

/**
 * A section of the FM "mine" tab (its type tells the kind of section: 1 for downloads): a title header, then one row per item of its adapter. A tap on the header or on
 * an item goes to the click listener and is counted under the section's stat keys.
 */
public class BaseSectionView<T> extends QBLinearLayout {
    public interface SectionAdapter {
        /**
         * The number of rows to build; notifyDataChanged asks for positions 0 to getCount() - 1.
         */
        int getCount();

        /**
         * Returning null leaves that position without a row; nothing else is added in its place.
         */
        View createView(int index, Object item);

        int getItemHeight(int position);

        /** The number shown beside the title. */
        int getSize();

        Object getItem(int position);

        /** Whether the row shows pressed feedback. */
        boolean isItemEnabled(int position);
    }

    protected final Context context;
    final QBTextView titleView;
    final QBLinearLayout itemsView;
    private final String title;
    private SectionAdapter adapter;
    private AudioFmItemClickListener<T> clickListener;
    private String headerStatId;
    private String itemStatId;

    public BaseSectionView(Context context, int type, String title) {
        super(context);
        this.context = context;
        // A null title becomes "", so the count suffix is never appended to "null".
        this.title = title == null ? "" : title;
        setOrientation(LinearLayout.VERTICAL);
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        titleView = new QBTextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setPadding(padding, padding, padding, padding);
        titleView.setTextColorId(ToolbarResIds.textNormal);
        titleView.setText(this.title);
        // The listener field is read when the tap happens, so with a null listener a header tap
        // only counts the stat.
        titleView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                count(headerStatId);
                if (clickListener != null) {
                    clickListener.onHeaderClick();
                }
            }
        });
        addView(titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        itemsView = new QBLinearLayout(context);
        itemsView.setOrientation(LinearLayout.VERTICAL);
        addView(itemsView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    }

    public void setAdapter(SectionAdapter adapter) {
        this.adapter = adapter;
        notifyDataChanged();
    }

    public void setClickListener(AudioFmItemClickListener<T> listener) {
        this.clickListener = listener;
    }

    /** The stat keys counted on a header tap and on an item tap. */
    public void setStatIds(String headerStatId, String itemStatId) {
        this.headerStatId = headerStatId;
        this.itemStatId = itemStatId;
    }

    /** Rebuilds the title count and the rows from the adapter. */
    public void notifyDataChanged() {
        itemsView.removeAllViews();
        // With no adapter, the rows stay empty and the plain title is shown.
        if (adapter == null) {
            titleView.setText(title);
            return;
        }
        int size = adapter.getSize();
        // The count is shown only when it is positive: a title "History" with size 4 shows
        // "History (4)", and with size 0 just "History".
        titleView.setText(size > 0 ? title + " (" + size + ")" : title);
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The position and item are captured when the row is built, so a tap reports the item
            // as it was at the last rebuild.
            final Object item = adapter.getItem(i);
            // Each rebuild makes fresh row views; the old ones were removed above and are never
            // reused.
            View row = adapter.createView(i, item);
            if (row == null) {
                continue;
            }
            // Each enabled row gets its own StateListDrawable, in which only the pressed state has
            // a colour; other states draw nothing.
            if (adapter.isItemEnabled(i)) {
                StateListDrawable bg = new StateListDrawable();
                bg.addState(new int[] { android.R.attr.state_pressed },
                        new ColorDrawable(ResourceUtils.getColor(AppResources.ColorRes2.itemPressedBackground)));
                row.setBackground(bg);
            }
            row.setOnClickListener(new View.OnClickListener() {
                @SuppressWarnings("unchecked")
                @Override
                public void onClick(View v) {
                    count(itemStatId);
                    if (clickListener != null) {
                        clickListener.onItemClick(position, (T) item);
                    }
                }
            });
            // The row fills the section's width and takes the height the adapter gives for its
            // position.
            itemsView.addView(row, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, adapter.getItemHeight(i)));
        }
    }

    /**
     * A null key skips counting, so a section with no stat ids still forwards its taps.
     */
    private static void count(String statId) {
        if (statId != null) {
            StatManager.getInstance().userBehaviorStatistics(statId);
        }
    }
}
