/*
 * Shows the favourites list. A vertical layout holds a bar with a back button, an editable list
 * filled from dataManager.getFavorites(), and a toolbar whose edit button starts edit mode.
 * Tapping a row plays the whole list from that row, and the per-row "more" menu creates a shortcut
 * or asks to remove the record. Removal finishes later: the id returned by removeFavorites is kept
 * and matched in onPlayProgress, and a successful data event 7 reloads the whole list from the
 * data manager.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.FavoriteRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.MTT.stTrackIdItem;
import com.tencent.mtt.external.audiofm.adapter.FavoriteAdapter;
import com.tencent.mtt.external.audiofm.ui.download.MenuDialog;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.external.audiofm.ui.widget.FavoriteItemView;
import com.tencent.mtt.external.audiofm.ui.widget.ListToolbar;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

import java.util.List;

public class FmFavoritesPage extends AudioFmPlayerPage2 implements
        FavoriteItemView.FavoriteItemListener, EditableRecyclerAdapter.OnItemClickListener {
    private Context context;

    /**
     * Holds its Java default of 0 until the first removal is requested, and afterwards only the id
     * of the latest request.
     */
    private int removeRequestId;
    /**
     * The record last passed to onMoreClick; the menu's shortcut action and the removal handling
     * in onPlayProgress both read it.
     */
    private FavoriteRecord selectedItem;
    /**
     * Shared with the adapter and with playList. It is edited in place when a removal completes
     * and replaced whole on data event 7.
     */
    private List<FavoriteRecord> items;

    AudioBaseBar contentView = null;

    private EditableRecyclerView listView;
    private FavoriteAdapter adapter;

    public FmFavoritesPage(Context context, TempLayerWindow window,
            Bundle arguments) {
        super(context, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT), window, arguments);
        this.context = context;
        initViews();
    }

    private void initViews() {
        // Clears the data manager's favourites-changed flag before the list is filled from the
        // current favourites.
        dataManager.setFavoriteChanged(false);

        QBLinearLayout linearLayout = new QBLinearLayout(context);
        linearLayout.setOrientation(LinearLayout.VERTICAL);

        AudioBaseBar.OnBarActionListener params = new AudioBaseBar.OnBarActionListener();
        params.buttonId = 106;
        params.iconId = AppResources.DrawableRes2.audiofm_back_icon;
        params.title = ResourceUtils.getString(AppResources.StringRes.audiofm_favorites_title);

        contentView = new AudioBaseBar(context, this, params);
        // Copies the bar's own layout params, so its height comes from the bar, pinned to the top.
        FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(contentView.getLayoutParams());
        fl.gravity = Gravity.TOP;
        linearLayout.addView(contentView, fl);

        // main list
        listView = new EditableRecyclerView(context);
        // Matching the parent height inside the vertical layout lets the list take the space left
        // below the bar.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        linearLayout.addView(listView, lp);

        adapter = new FavoriteAdapter(listView, context, this);
        adapter.setOnItemClickListener(this);
        listView.setAdapter(adapter);
        // The same list object is kept here and handed to the adapter, so later edits to it reach
        // both.
        items = dataManager.getFavorites();
        adapter.setItems(items);
        
        // 批量编辑多选按钮
        ListToolbar bottomView = new ListToolbar(context);
        bottomView.setTitle(ResourceUtils.getString(AppResources.StringRes.audiofm_favorites_tip));
        bottomView.setButton(
                ResourceUtils.getString(AppResources.StringRes.audiofm_edit),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startEdit();
                    }
                });
        
        listView.addToolbar(bottomView);

        // Row editing is switched on only after the edit toolbar has been attached.
        listView.setEditEnabled(true);

        addView(linearLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));

    }

    @Override
    public void onPlayProgress(int type, boolean isDownload, int downloadProgress, int audioId, boolean playFlag) {
        super.onPlayProgress(type, isDownload, downloadProgress, audioId, playFlag);
        // removeRequestId holds the value returned by removeFavorites and is matched against
        // audioId. On a match with isDownload set, the selected record is dropped from the list;
        // otherwise the callback is treated as a play error.
        if (removeRequestId == audioId) {
            if (isDownload) {
                // Removes the record chosen in the last menu by equality, then passes the same
                // list to setItems so the adapter redraws.
                items.remove(selectedItem);
                adapter.setItems(items);
            }
            else {
                onPlayError(type, downloadProgress);
            }
        }
    }

    @Override
    public void onItemClick(View clickView, int clickPosition, EditableViewHolder viewHolder) {
        // Plays the whole favourites list, starting at the tapped position.
        playList(items, clickPosition);
    }

    @Override
    public void onSelectionChanged(View clickView, int selectedCount, boolean isSelectAll) {
    }

    @Override
    public void onMoreClick(View clickView, FavoriteRecord model) {
        // Kept in a field so the menu callback and the later progress callback can both reach the
        // chosen record.
        selectedItem = model;
        MenuDialog dialog = new MenuDialog(context, AppResources.ArrayRes.audiofm_favorite_menu);

        dialog.setOnMenuItemClickListener(new MenuDialog.OnMenuItemClickListener() {
            @Override
            public void onMenuItemClick(int id, String text, View view) {
                // Menu id 0 makes a shortcut for the chosen record, and id 1 asks to remove this
                // row's album and track pair. Any other id does nothing.
                if (id == 0) {
                    AudioFMUtils.createShortcut(selectedItem);
                }
                else if (id == 1) {
                    // Each new removal request replaces the stored id, so only the most recent
                    // request is matched in onPlayProgress.
                    removeRequestId = dataManager.removeFavorites(AudioFMUtils.toTrackIdList(
                            new stTrackIdItem(model.albumId, model.trackId)));
                }
            }
        });
        dialog.show();
    }

    @Override
    public void onDataChanged(boolean success, int event, int id) {
        // Only a successful event 7 reloads the list; failures and other events leave it as it is.
        if (success && event == 7) {
            items = dataManager.getFavorites();
            adapter.setItems(items);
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
