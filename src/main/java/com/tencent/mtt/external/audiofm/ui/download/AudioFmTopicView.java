/*
 * Keeps a list of history items that the section's adapter reads directly. setHistory refills that
 * list and then asks the base section to rebuild its rows. The static playsAdapter and rowView are
 * shared with the recent plays section, which passes in its own item list.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

import app.regions.ToolbarResIds;

import java.util.ArrayList;
import java.util.List;

/** The history section of the FM "mine" tab: one row a played track, latest first. */
public class AudioFmTopicView extends BaseSectionView<AudioFmHistoryItem> {
    private final List<AudioFmHistoryItem> items = new ArrayList<AudioFmHistoryItem>();

    public AudioFmTopicView(Context context) {
        // Section type 2, titled with the history title string.
        super(context, 2, ResourceUtils.getString(AppResources.StringRes.audiofm_history_title));
        // The adapter holds this same items list, so after it is refilled, notifyDataChanged is
        // enough to show the change and no new adapter is needed.
        setAdapter(playsAdapter(context, items));
    }

    /** Replaces the rows; null leaves the section empty. */
    public void setHistory(List<UserPlayRecord> history) {
        items.clear();
        if (history != null) {
            for (UserPlayRecord record : history) {
                items.add(new AudioFmHistoryItem(record));
            }
        }
        // The rebuild runs even when history is null, leaving the section with no rows and the
        // bare title.
        notifyDataChanged();
    }

    /** The rows of a section of plays: one a play, showing its track's title (or id). */
    static SectionAdapter playsAdapter(final Context context, final List<? extends AudioFmHistoryItem> items) {
        return new SectionAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public View createView(int index, Object item) {
                // The cast holds because each list handed to playsAdapter holds AudioFmHistoryItem
                // or a subtype of it.
                UserPlayRecord record = ((AudioFmHistoryItem) item).record;
                // Shows the title when there is one, otherwise the track id; for example, a record
                // with a null title and trackId "t1" shows "t1".
                return rowView(context, record.title != null ? record.title : record.trackId);
            }

            @Override
            public int getItemHeight(int position) {
                return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadedItemHeight);
            }

            @Override
            public int getSize() {
                // This matches getCount, and createView here never returns null, so the title
                // count equals the row count; for example, 3 plays give "title (3)".
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public boolean isItemEnabled(int position) {
                // Every row gets the pressed-state background.
                return true;
            }
        };
    }

    /** A one-line row, padded like the section title. */
    static View rowView(Context context, String text) {
        int padding = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.itemPaddingHorizontal);
        QBTextView row = new QBTextView(context);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setPadding(padding, 0, padding, 0);
        row.setSingleLine(true);
        row.setTextColorId(ToolbarResIds.textNormal);
        // Null text is shown as an empty row rather than passed to setText.
        row.setText(text == null ? "" : text);
        return row;
    }
}
