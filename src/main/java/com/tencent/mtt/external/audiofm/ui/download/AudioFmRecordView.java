package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.UserPlayRecord;

import java.util.ArrayList;
import java.util.List;

/** The recent plays section of the FM "mine" tab; a tap on a row hands on the row's keyword (its track). */
public class AudioFmRecordView extends BaseSectionView<AudioFmRecordView.Item> {
    /** A play, with the keyword a tap hands on (its track). */
    public static class Item extends AudioFmHistoryItem {
        public final String keyword;

        public Item(UserPlayRecord record) {
            super(record);
            this.keyword = record.trackId;
        }
    }

    private final List<Item> items = new ArrayList<Item>();

    public AudioFmRecordView(Context context) {
        super(context, 0, ResourceUtils.getString(AppResources.StringRes.audiofm_history_title));
        setAdapter(AudioFmTopicView.playsAdapter(context, items));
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
