/*
 * Shows the tracks downloaded for one album and lets the user select and delete them. The title
 * bar's right button (id 1024) toggles the list's edit mode. The list's onModeChanged callback
 * then calls onEditModeChanged, which sets the editing flag and switches between the normal and
 * edit layouts. In edit mode the framework toolbar is hidden, the select/delete bar is attached at
 * the bottom, and adapter selection callbacks keep that bar current. Deleting goes through a
 * confirm dialog and the download store, then refreshAlbum re-reads the album and leaves the page
 * if it is gone or empty.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.content.res.Configuration;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.adapter.DownloadListAdapter;
import com.tencent.mtt.external.audiofm.ui.download.AlbumHeaderView;
import com.tencent.mtt.external.audiofm.ui.download.AudioActionBar;
import com.tencent.mtt.external.audiofm.ui.download.AudioControlBar;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.quadevo.facechanger.AppResources.StringRes;
import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.SettingResIds;

import java.util.ArrayList;
import java.util.List;

public class AudioFmDownloadEditPage extends AudioFmPlayerPage2 implements AudioControlBar.OnItemClickListener, EditableRecyclerAdapter.OnItemClickListener {

    /**
     * Mode values compared with what EditableRecyclerView passes to onModeChanged; any mode other
     * than MODE_NORMAL counts as editing.
     */
    private static int MODE_NORMAL = 0;
    private static int MODE_EDIT = 1;
    
    private EditableRecyclerView listView;
    private DownloadListAdapter listAdapter;
    
    private AudioControlBar bottomBar;
    /**
     * Only one confirm dialog is kept; an earlier one is dismissed before a new one replaces it.
     */
    private QBDialog dialog;
    
    /**
     * Height of the bottom bar in pixels (48dp), also used as the list's bottom margin in edit
     * mode so the bar does not cover the last rows.
     */
    private int bottomMargin;
    
    /**
     * True while the list is in any mode other than MODE_NORMAL; back handling, the title button
     * and configuration changes all read it.
     */
    private boolean editing;
    
    AlbumHeaderView selectionHeader;
    /**
     * Album being shown; refreshAlbum replaces it with the store's current copy.
     */
    DownloadInfo2 albumInfo;

    AudioActionBar titleBar;

    public AudioFmDownloadEditPage(Context context, TempLayerWindow window, DownloadInfo2 downInfo) {
        super(context, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER), window, null);
        // Must be set before initViews, which reads the album's name and id.
        albumInfo = downInfo;
        initViews(context);
    }

    /**
     * Switches to the edit layout: hides the framework toolbar, attaches the bottom bar to this
     * page, relabels the title button as done and reserves bottomMargin under the list. It is also
     * called again on configuration changes, so the bar may already be attached.
     */
    private void applyEditLayout() {
    	IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
        delegate.setToolbarVisibility(View.GONE);
        
        // A view may have only one parent, so the bar is detached first; adding it while still
        // attached would throw IllegalStateException.
        ViewParent parent = bottomBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bottomBar);
        }
        // The bar keeps the bottom-gravity FrameLayout params set in initViews.
        addView(bottomBar);
        // Makes the bar draw above the root layout that was added before it.
        bottomBar.bringToFront();
        
        titleBar.rightButton.setLabel(ResourceUtils.getString(StringRes.done));

        LinearLayout.LayoutParams  listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listParams.bottomMargin = bottomMargin;
        listView.setLayoutParams(listParams);
    }
    
    /**
     * Switches back to the normal layout: shows the toolbar, detaches the bottom bar without
     * re-adding it, restores the edit label and removes the list's bottom margin.
     */
    private void applyNormalLayout() {
    	IFrameworkDelegate delegate = QBContext.getInstance().getService(IFrameworkDelegate.class);
        delegate.setToolbarVisibility(View.VISIBLE);
        
        ViewParent parent = bottomBar.getParent();
        if (parent != null && parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(bottomBar);
        }
        
        titleBar.rightButton.setLabel(ResourceUtils.getString(StringRes.edit));

        LinearLayout.LayoutParams  listParams = (LinearLayout.LayoutParams) listView.getLayoutParams();
        listParams.bottomMargin = 0;
        listView.setLayoutParams(listParams);
    }

    /**
     * Builds the title bar, album header and list inside a vertical root layout. The bottom bar is
     * only created and given layout params here; applyEditLayout attaches it later.
     */
    private void initViews(Context context) {
    	LinearLayout rootLayout = new LinearLayout(context);
    	rootLayout.setOrientation(LinearLayout.VERTICAL);
    	this.addView(rootLayout, new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AudioBaseBar.OnBarActionListener onBarActionListener = new AudioBaseBar.OnBarActionListener();
        // 设置专辑名字为标题
        onBarActionListener.title = albumInfo.albumName;
        // 106 and 1024 are the view ids onClick switches on, for going back and for toggling edit
        // mode.
        onBarActionListener.leftButtonId = 106;
        onBarActionListener.leftIconId = SettingResIds.settingIcon70;
        onBarActionListener.rightText = ResourceUtils.getString(StringRes.edit);
        onBarActionListener.rightButtonId = 1024;
        titleBar = new AudioActionBar(context, this, onBarActionListener, 1);
        ViewGroup.LayoutParams barLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(titleBar, barLayoutParams);
        
        selectionHeader = new AlbumHeaderView(context);
        selectionHeader.bindAlbum(albumInfo);

        LinearLayout.LayoutParams headerLayoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        headerLayoutParams.topMargin = ResourceUtils.dip2px(16);
        rootLayout.addView(selectionHeader, headerLayoutParams);

        // Every mode change is forwarded to onEditModeChanged, so the page layout follows the list
        // whether the title button, a delete or back handling changed the mode.
        listView = new EditableRecyclerView(context, true, false) {
            @Override
            public void onModeChanged(int mode) {
                super.onModeChanged(mode);
                AudioFmDownloadEditPage.this.onEditModeChanged(mode);
            }
        };
        listView.setDividerEnabled(true);
        bottomMargin = ResourceUtils.dip2px(48);
        LinearLayout.LayoutParams  listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.topMargin = ResourceUtils.dip2px(16);
        rootLayout.addView(listView, listParams);

        listAdapter = new DownloadListAdapter(albumInfo, this, listView, context, albumInfo.albumId);
        listAdapter.setOnItemClickListener(this);
        listView.setAdapter(listAdapter);

        bottomBar = new AudioControlBar(context);
        // Tab 0 selects all and tab 1 deselects all; onItemClick maps these indexes back to the
        // actions.
        bottomBar.setTabs(new int[]{0, 1}, new String[]{ResourceUtils.getString(StringRes.selectAll), ResourceUtils.getString(StringRes.deselectAll)}, 0);
        bottomBar.setSelectedTab(0);
        bottomBar.setActionText(ResourceUtils.getString(StringRes.delete), 2);
        bottomBar.setOnItemClickListener(this);
        // Stays disabled until something is selected; updateSelectionBar enables it again.
        bottomBar.setActionEnabled(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, bottomMargin);
        params.gravity = Gravity.BOTTOM;
        bottomBar.setLayoutParams(params);
    }
    
    /**
     * Reloads the album from the store by id. A null or empty album clears the list and leaves the
     * page; otherwise the adapter gets the fresh task list. Runs on every active and after each
     * delete.
     */
    private void refreshAlbum() {
        // 从下载存储中获取更新后的DownloadInfo
        albumInfo = AudioFmDownloadStore.getInstance().getAlbumInfo(albumInfo.albumId);
        if (albumInfo == null || albumInfo.isEmpty()) {
            listAdapter.clearTasks();
            backToHome();
        } else {
            listAdapter.setTasks(albumInfo.getTasks());
        }
    }
    
    private void showDeleteDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Positive and negative buttons get ids 2 and 3; the click listener below checks for view
        // id 100.
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(CommonStringRes.confirm), 2);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.cancel), 3);
        QBDialog newDialog = builder.create();
        if (newDialog != null) {
            newDialog.setMessage(ResourceUtils.getString(StringRes.deleteConfirm));
            newDialog.setOnButtonClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // 100: 确认按钮
                    if (view.getId() == 100) {
                        deleteSelected();
                    }
                }
            });
            dialog = newDialog;
        }
        dialog.show();
    }

    /**
     * Turns the selected positions into task objects before deleting, because the positions only
     * match the current task list. Example: selected indexes [0, 2] on tasks [a, b, c] delete a
     * and c. It then leaves edit mode and refreshes. A null index list does nothing.
     */
    private void deleteSelected() {
        List<Integer> indexes = listAdapter.getSelectedIndexes();
        if (indexes != null) {
            List items = new ArrayList<>(indexes.size());
            List tasks = listAdapter.getTasks();
            for (int index : indexes) {
                items.add(tasks.get(index));
            }
            AudioFmDownloadStore.getInstance().deleteTasks(items);
            // Leaving edit mode here also fires onEditModeChanged, which restores the normal
            // layout and clears the selection.
            listView.setEditMode(false, true);

            refreshAlbum();
        }
    }

    /**
     * While editing, this leaves edit mode and returns true without asking the superclass, so the
     * first call only ends editing.
     */
    @Override
    public boolean hasOverlay() {
        if (editing) {
            listView.setEditMode(false, true);
            return true;
        }
        return super.hasOverlay();
    }

    /**
     * Normal mode clears the selection and turns the item menus back on; edit mode turns them off.
     * A mode that is neither 0 nor 1 sets editing to true but changes no layout.
     */
    private void onEditModeChanged(int mode) {
        editing = mode != MODE_NORMAL;

        if (mode == MODE_NORMAL) {
            applyNormalLayout();
            listAdapter.deselectAll();
            selectionHeader.setEditMode(false);
            listAdapter.setMenuEnabled(true);
        } else if (mode == MODE_EDIT) {
            applyEditLayout();
            selectionHeader.setEditMode(true);
            listAdapter.setMenuEnabled(false);
        } 
    }
    
    /**
     * Highlights tab 1 when every item is selected (5 of 5) and tab 0 otherwise (3 of 5). A count
     * of zero clears the title and disables delete; any other count is written into the title
     * through a format string.
     */
    private void updateSelectionBar(int count) {
        bottomBar.setSelectedTab(count == listAdapter.getItemCount() ? 1 : 0);
        if (count == 0) {
            bottomBar.setTitle("");
        } else {
            bottomBar.setTitle(String.format(ResourceUtils.getString(StringRes.selectedCount), count));
        }

        bottomBar.setActionEnabled(count == 0 ? false : true);
    }

    /**
     * Handles the bottom bar: callerId 1024 is the tab row and 1025 is the delete action. After
     * select all or deselect all, the bar is recomputed from the adapter's selected count.
     */
    @Override
    public void onItemClick(View view, int callerId, int index) {
        if (callerId == 1024) {
            if (index == 0) {
                bottomBar.setSelectedTab(1);
                listAdapter.selectAll();
                updateSelectionBar(listAdapter.getSelectedCount());
            } else if (index == 1) {
                bottomBar.setSelectedTab(0);
                listAdapter.deselectAll();
                updateSelectionBar(listAdapter.getSelectedCount());
            }
        }else if(callerId == 1025){
            showDeleteDialog();
        }
    }

    @Override
    public boolean onItemLongClick(View view, int index) {
        return false;
    }

    @Override
    public void onItemClick(View view, int index, EditableViewHolder item) {
        playTrackList(listAdapter.getTasks(), index);
    }

    @Override
    public void onItemDrag(View view, int position, EditableViewHolder item) {
        
    }

    @Override
    public void onItemSelected(View view, int index, boolean selected) {
        // Recomputes the bar from the adapter's total selected count, not from this single change.
        updateSelectionBar(listAdapter.getSelectedCount());
    }

    @Override
    public void setKeyword(String title) {
        if (titleBar.titleView != null) {
            titleBar.titleView.setText(title);
            titleBar.titleView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void active() {
        // The album is reloaded every time the page becomes active, so deletions made elsewhere
        // appear. The page may also close here if the album is now empty.
        super.active();
        refreshAlbum();
    }
    
    @Override
    public void destroy() {
        super.destroy();
        selectionHeader.release();
    }
    
    @Override
    public String getUrl() {
        return "qb://ext/audiofm/download";
    }

    @Override
    public void onClick(View v) {
        // 106 leaves the page. 1024 only flips the list's mode; the layout switch itself happens
        // in onEditModeChanged.
        switch (v.getId()) {
            case 106:
                backToHome();
                break;
            case 1024:
                if (editing) {
                    listView.setEditMode(false, true);
                } else {
                    listView.setEditMode(true, true);
                }
                break;
        }
    }

    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Reapplies the layout for the current mode so the toolbar visibility, bar placement and
        // list margin match it again.
        if (editing) {
            applyEditLayout();
        } else {
        	applyNormalLayout();
        }
    }
}
