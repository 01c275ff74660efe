/*
 * Fills the page with an editable recycler view backed by a HistoryAdapter that takes this page as
 * its presenter. It loads the history from the data manager at construction and reloads it on each
 * successful history change. A row tap hands the whole history and a start index to playList. The
 * more button opens a MenuDialog whose item index picks the action.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.adapter.HistoryAdapter;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.ui.download.MenuDialog;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;

import java.util.List;

/**
 * The whole play history as a page of its own (the "mine" tab shows its head), grouped by day
 * ({@link HistoryAdapter}); a tap plays the history from that row, a row's "more" button opens its menu
 * (shortcut, download, remove).
 */
public class AudioFMPageContext extends AudioFmPlayerPage2 implements FavoritePresenter {
    final EditableRecyclerView listView;
    final HistoryAdapter adapter;

    public AudioFMPageContext(Context context, TempLayerWindow window, Bundle arguments) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT), window, arguments);
        listView = new EditableRecyclerView(context);
        // The page goes in as the FavoritePresenter, whose onMoreClick it implements below.
        adapter = new HistoryAdapter(listView, context, this);
        adapter.setOnItemClickListener(new EditableRecyclerAdapter.OnItemClickListener() {
            @Override
            public boolean onItemLongClick(View itemView, int position) {
                // Returning false leaves long presses unhandled here.
                return false;
            }

            @Override
            public void onItemClick(View itemView, int position, EditableViewHolder holder) {
                UserPlayRecord record = adapter.getRecord(position);
                // The history is read fresh from the data manager at tap time, not taken from the
                // adapter.
                List<UserPlayRecord> history = dataManager.getHistory();
                if (record != null) {
                    // indexOf finds the tapped record in that history; if it is missing (-1),
                    // Math.max starts play at 0. For example, a tap on a record no longer in the
                    // history plays from the top.
                    playList(history, Math.max(0, history.indexOf(record)));
                }
            }
        });
        listView.setAdapter(adapter);
        addView(listView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // This is the first fill; later fills come only from onDataChanged.
        adapter.setRecords(dataManager.getHistory());
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        // Failed changes and other event kinds leave the list as it is.
        if (success && event == AudioFMManager.CHANGE_HISTORY) {
            adapter.setRecords(dataManager.getHistory());
        }
    }

    @Override
    public void onMoreClick(View view, final UserPlayRecord record) {
        MenuDialog dialog = new MenuDialog(getContext(), AppResources.ArrayRes.audiofm_history_menu);
        dialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id, String text, View item) {
                // Each branch matches an index of the history menu array; any other index does
                // nothing.
                if (id == 0) {
                    AudioFMUtils.createShortcut(record);
                } else if (id == 1) {
                    // The download is requested by the record's track id, with this page passed
                    // along.
                    AudioFMDownloadManager.getInstance().download(AudioFMPageContext.this, record.trackId, true);
                } else if (id == 2) {
                    // The single track id is wrapped in a list for removeHistory; the rows change
                    // once a successful CHANGE_HISTORY event reaches onDataChanged.
                    dataManager.removeHistory(AudioFMUtils.toTrackIdList(record.trackId));
                }
            }
        });
        dialog.show();
    }
}
