package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.external.audiofm.ui.download.listener.AudioFmItemClickListener;

import java.util.ArrayList;
import java.util.List;

/** The recent plays section of the FM "mine" tab; a tap on a row hands on the row's keyword (its track). */
public class AudioFmRecordView extends BaseSectionView<AudioFmRecordView.Item> {
    public static class Item {
        public final UserPlayRecord record;
        public final String keyword;

        public Item(UserPlayRecord record) {
            this.record = record;
            this.keyword = record.trackId;
        }
    }

    private final List<Item> items = new ArrayList<Item>();

    public AudioFmRecordView(Context context) {
        super(context, 0, ResourceUtils.getString(AppResources.StringRes.audiofm_history_title));
        setAdapter(new SectionAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public View createView(int index, Object item) {
                UserPlayRecord record = ((Item) item).record;
                return AudioFmTopicView.rowView(context, record.title != null ? record.title : record.trackId);
            }

            @Override
            public int getItemHeight(int position) {
                return ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.downloadedItemHeight);
            }

            @Override
            public int getSize() {
                return items.size();
            }

            @Override
            public Object getItem(int position) {
                return items.get(position);
            }

            @Override
            public boolean isItemEnabled(int position) {
                return true;
            }
        });
    }

    /** Replaces the rows; null leaves the section empty. */
    public void setRecords(List<UserPlayRecord> records) {
        items.clear();
        if (records != null) {
            for (UserPlayRecord record : records) {
                items.add(new Item(record));
            }
        }
        notifyDataChanged();
    }

    /** Empties the section until the next setRecords. */
    public void reset() {
        setRecords(null);
    }

    /** Stops handing taps on: the page that listened is gone. */
    public void cancel() {
        setClickListener(null);
    }
}
