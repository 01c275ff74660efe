/*
 * Shows the play history with the same layout as the favourites page: a bar, an editable list
 * filled from dataManager.getHistory() through a FavoriteListAdapter, and an edit toolbar. Tapping
 * a row plays only that track and marks it as playing. The per-row menu creates a shortcut,
 * downloads the track or removes it, and the last two are blocked while offline. Removal is
 * tracked through the id returned by removeHistory and matched in onPlayProgress, and a successful
 * data event 1 reloads the history.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.http.Apn;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.UserPlayRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.adapter.FavoriteListAdapter;
import com.tencent.mtt.external.audiofm.ui.download.MenuDialog;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.external.audiofm.ui.widget.ListToolbar;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

public class FmHistoryPage extends AudioFmPlayerPage2 implements
        FavoritePresenter, EditableRecyclerAdapter.OnItemClickListener {
    private Context context;

    /**
     * Holds its Java default of 0 until the first removal request, and afterwards the id of the
     * latest removeHistory call.
     */
    private int removeRequestId;
    /**
     * The record last passed to onMoreClick; it is used for shortcuts and dropped from the adapter
     * when its removal completes.
     */
    private UserPlayRecord selectedItem;

    AudioBaseBar contentView = null;

    private EditableRecyclerView listView;
    private FavoriteListAdapter adapter;

    public FmHistoryPage(Context context, TempLayerWindow window,
            Bundle arguments) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT), window, arguments);
        this.context = context;
        initViews(context);
    }

    private void initViews(Context context) {
        // Clears the data manager's history-changed flag before the list is filled.
        dataManager.setHistoryChanged(false);

        QBLinearLayout linearLayout = new QBLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        AudioBaseBar.OnBarActionListener params = new AudioBaseBar.OnBarActionListener();
        params.buttonId = 106;
        params.iconId = AppResources.DrawableRes2.audiofm_back_icon;
        params.title = ResourceUtils.getString(AppResources.StringRes.audiofm_history_title);

        contentView = new AudioBaseBar(context, this, params);
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(contentView.getLayoutParams());
        fl.gravity = Gravity.TOP;
        linearLayout.addView(contentView, fl);

        // main list
        listView = new EditableRecyclerView(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(listView, lp);

        adapter = new FavoriteListAdapter(listView, context, this);
        adapter.setOnItemClickListener(this);
        // The adapter is given the history before it is attached to the list.
        adapter.setFavorites(dataManager.getHistory());
        listView.setAdapter(adapter);

        // 批量编辑多选按钮
        ListToolbar bottomView = new ListToolbar(context);
        bottomView.setTitle(ResourceUtils.getString(AppResources.StringRes.audiofm_history_tip));
        bottomView.setButton(
                ResourceUtils.getString(AppResources.StringRes.audiofm_edit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startEdit();
                    }
                });

        listView.addToolbar(bottomView);

        listView.setEditEnabled(true);

        addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public String getKeyword() {
        // Always returns the fixed history title, whatever the keyword view shows.
        return ResourceUtils.getString(AppResources.StringRes.audiofm_history_title);
    }

    @Override
    public void setKeyword(String key) {
        // Does nothing when the bar has no keyword view.
        if (contentView.keywordView != null) {
            contentView.keywordView.setText(key);
            contentView.keywordView.setVisibility(VISIBLE);
        }
    }

    @Override
    public void onPlayProgress(int type, boolean isDownload, int downloadProgress, int audioId, boolean playFlag) {
        super.onPlayProgress(type, isDownload, downloadProgress, audioId, playFlag);
        // A callback whose audioId matches the pending removal id is the removal's result. With
        // isDownload set, the chosen record is dropped from the adapter directly instead of
        // reloading the history; otherwise the type and progress are passed to onPlayError.
        if (audioId == removeRequestId) {
            if (isDownload) {
                adapter.removeFavorite(selectedItem);
            }
            else {
                onPlayError(type, downloadProgress);
            }
        }
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        // Only a successful event 1 reloads the history; all other events are ignored.
        if (success && event == 1) {
            adapter.setFavorites(dataManager.getHistory());
        }
    }

    @Override
    public void onItemClick(View clickView, int position, EditableViewHolder viewHolder) {
        // A tap at or beyond the end of the adapter's list does nothing. A null entry is skipped
        // as well.
        if (position < adapter.getFavorites().size()) {
            UserPlayRecord model = (UserPlayRecord) adapter.getFavorites().get(position);
            if (model != null) {
                // The track starts first, and the adapter then marks the tapped row as the playing
                // one.
                playTrack(model);
                adapter.setPlayingPosition(position);
            }
        }
    }

    @Override
    public void onSelectionChanged(View clickView, int selectedCount, boolean isSelectAll) {
    }

    private void downloadTrack(UserPlayRecord model) {
        // Starts a download of just this record's track, with this page passed along as the first
        // argument.
        AudioFMDownloadManager.getInstance().download(this, model.trackId, true);
    }

    @Override
    public void onMoreClick(View clickView, UserPlayRecord model) {
        // A null record opens no menu and leaves the chosen record as it was.
        if (model != null) {
            selectedItem = model;
            MenuDialog dialog = new MenuDialog(context,
                    AppResources.ArrayRes.audiofm_history_menu);

            dialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
                @Override
                public void onMenuItemClick(int id, String text, View view) {
                    // items 1 and 2 need a network connection
                    if ((id == 1 || id == 2)
                            && !Apn.isNetworkAvailable()) {
                        showNoNetworkTip();
                    }
                    else {
                        if (id == 0) {
                            AudioFMUtils.createShortcut(selectedItem);
                        }
                        else if (id == 1) {
                            downloadTrack(model);
                        }
                        else if (id == 2) {
                            // Removes only this record's track; the returned id replaces any
                            // earlier pending removal.
                            removeRequestId = dataManager
                                    .removeHistory(AudioFMUtils.toTrackIdList(model.trackId));
                        }
                    }
                }
            });
            dialog.show();
        }
    }

    @Override
    public boolean onItemLongClick(View clickView, int longPressPosition) {
        // Returning false leaves long presses unconsumed.
        return false;
    }

    @Override
    public void onItemCheckClick(View v, int clickPosition, EditableViewHolder viewHolder) {
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        switch (id) {
        case 106:
            // For id 106 the host goes back first, and the parent's click handling then runs for
            // every view.
            getHost().back();
            break;

        default:
            break;
        }

        super.onClick(v);
    }
}
