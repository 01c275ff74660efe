/*
 * Adapts the story album list to an editable recycler view, rebuilding its rows whenever
 * StoryManager reports loaded albums or a state change. Each load is compared with the current
 * rows and, if different, wrapped into AlbumItem rows tagged with recent and other header types,
 * then swapped in on the main thread together with empty-view, listener and scroll updates. Row
 * clicks open the album editor, while edit mode collects checked rows in selectedItems for the
 * select-all and delete actions built by getEditConfig. The title bar button opens a menu for
 * settings, feedback and optional login, and a file-picker result (request 999) starts a new album
 * in the editor (request 998). A pending album id from the page extras, or a return from the
 * editor, turns into a scroll position on the next changed load.
 */
package com.tencent.mtt.external.story.ui.album;

import com.quadevo.facechanger.AppResources.CommonStringRes;
import app.regions.MenuResIds;
import app.regions.SettingResIds;
import app.regions.ToolbarResIds;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.common.data.FSFileInfo;
import com.tencent.common.data.FilePageParam;
import com.tencent.mtt.base.dialog.QBDialog;
import com.tencent.mtt.base.dialog.QBDialogBuilder;
import com.tencent.mtt.base.functionwindow.FunctionWindowManager;
import com.tencent.mtt.base.functionwindow.FunctionTitleBar;
import com.tencent.mtt.base.functionwindow.FunctionTitleBar.MenuItem;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.base.utils.AppConfig;
import com.tencent.mtt.browser.file.export.FileDataSet;
import com.tencent.mtt.browser.file.export.FileManagerBusiness;
import com.tencent.mtt.browser.file.export.ui.adapter.FileTabPage;
import com.tencent.mtt.browser.file.export.ui.adapter.strategys.DataStrategy;
import com.tencent.mtt.browser.popup.PopupMenuWindow;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.businesscenter.facade.IFrameworkDelegate;
import com.tencent.mtt.external.audio.StatReporter;
import com.tencent.mtt.external.story.model.ImageFileInfo;
import com.tencent.mtt.external.story.model.StoryAlbum;
import com.tencent.mtt.external.story.model.StoryAlbumComparator;
import com.tencent.mtt.external.story.model.StoryConfig;
import com.tencent.mtt.external.story.model.StoryImageManager;
import com.tencent.mtt.external.story.model.StoryManager;
import com.tencent.mtt.external.story.model.StoryUtils;
import com.tencent.mtt.external.story.share.StoryController;
import com.tencent.mtt.external.story.ui.StoryAlbumCell;
import com.tencent.mtt.external.story.ui.StoryPageListener;
import com.tencent.mtt.qbcontext.core.QBContext;
import com.tencent.mtt.settings.AppPreferences;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.widget.QBMenuItemView;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.tencent.mtt.uifw2.base.ui.widget.QBViewResourceManager;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 相册-&gt;相册列表页面
 */
public class AlbumListPage extends EditableRecyclerAdapter
                           implements FileTabPage, StoryManager.StoryAlbumsListener, StoryManager.StoryStateListener,
                           EditableRecyclerAdapter.OnItemClickListener {
    /**
     * One list row: the album it shows and its row type. The default plain type is overwritten by
     * assignViewTypes whenever rows are built or deletions remove a header row.
     */
    class AlbumItem {
        public StoryAlbum album;
        public int viewType = AlbumListPage.TYPE_ITEM;
    }

    /**
     * Horizontal title-bar layout with one icon whose alpha follows the title bar's alpha through
     * onAlphaChanged; getDefaultConfig creates one the first time it builds its config.
     */
    class AlphaImageLayout extends QBLinearLayout implements FunctionTitleBar.AlphaView {
        QBImageView imageView = null;

        public AlphaImageLayout(Context context, boolean isHorizontal) {
            super(context, isHorizontal);
            setOrientation(LinearLayout.HORIZONTAL);

            imageView = new QBImageView(context, true);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                                  LinearLayout.LayoutParams.WRAP_CONTENT);
            // Right-aligned and vertically centred icon, pushed 40dp in from the layout's left
            // edge.
            lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
            lp.leftMargin = ResourceUtils.dip2px(40);
            imageView.setLayoutParams(lp);

            // Parameters for the layout itself, which fills its parent; they are applied after the
            // icon colours are set.
            LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(
                                                LinearLayout.LayoutParams.MATCH_PARENT,
                                                LinearLayout.LayoutParams.MATCH_PARENT);

            imageView.setImageColorIds(SettingResIds.settingIcon72, ToolbarResIds.toolbarIcon44, 0,
                    ToolbarResIds.toolbarIcon44, 0, 255);

            setLayoutParams(lp2);
            addView(imageView);
        }

        /**
         * Forwards the title bar's alpha to the icon; the null check only matters if this runs
         * before the constructor has created the icon.
         */
        @Override
        public void onAlphaChanged(int alpha) {
            if (imageView != null) {
                imageView.setAlpha(alpha);
            }
        }
    }

    /**
     * Source of the context, sort mode, read-only flag, edit-mode switching and selection
     * notifications used throughout the adapter.
     */
    private FileManagerBusiness fileBusiness;
    /**
     * Receives empty-state and edit-mode changes. It is null until setPageListener and again after
     * destroy, so every use checks it first.
     */
    StoryPageListener pageListener;
    /**
     * Album id from the page extras to scroll to; -1 means none. updateAlbums turns it into
     * pendingScrollIndex on the first changed load that contains that id, then resets it to -1.
     */
    int pendingAlbumId = -1;
    /**
     * Row index that the next main-thread list swap scrolls to; -1 means no scroll. The swap
     * resets it to -1 after scrolling.
     */
    int pendingScrollIndex = -1;
    // set after returning from album editing: the next load scrolls to the first non-recent album
    boolean selectRecentOnLoad = false;

    /**
     * Row type codes. Header rows are still album rows: they bind an album and add headerHeight on
     * top of the normal row height.
     */
    private static int TYPE_ITEM = 0;
    private static int TYPE_HEADER_RECENT = 1;
    private static int TYPE_HEADER_OTHER = 2;

    /**
     * Current rows. updateAlbums replaces the whole list on the main thread, while deleteSelected
     * removes entries from it in place.
     */
    private List<AlbumItem> albumItems = new ArrayList<AlbumItem>();
    /**
     * Checked rows. They hold the same AlbumItem objects as albumItems, and since AlbumItem does
     * not override equals, remove matches by reference.
     */
    private List<AlbumItem> selectedItems = new ArrayList<AlbumItem>();
    /**
     * Time of the last accepted row click, used by onItemClick to drop clicks less than 500 ms
     * apart.
     */
    private long lastClickTime = 0;
    /**
     * Posts list swaps and view refreshes to the main looper, so they run on the UI thread
     * whichever thread delivers the album callbacks.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    boolean editingFlag = false;

    /**
     * Extra height of a header row and the height of the header text view created for it.
     */
    private int headerHeight = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon27);

    /**
     * Title-bar configs for normal and edit mode, built lazily on the first call to
     * getDefaultConfig and getEditConfig.
     */
    protected MenuItem defaultConfig = null;
    protected MenuItem selectionConfig = null;

    /**
     * Set when the settings menu item opens settings; onPageStateChanged reads it on the next
     * state 0 and then clears it.
     */
    boolean returnFromSettings = false;
    /**
     * Makes the first non-empty album load report its statistic once.
     */
    boolean firstLoad = true;

    /**
     * Requires param to be non-null: its extras are read straight away. The first album load
     * starts here, and later loads are triggered by activation, page state 0 and StoryManager
     * state changes.
     */
    public AlbumListPage(EditableRecyclerView recyclerView, FileManagerBusiness fileService, FilePageParam param) {
        super(recyclerView);
        fileBusiness = fileService;

        Bundle bundle = param.extras;
        if (bundle != null) {
            // Only a present extras bundle changes pendingAlbumId from its -1 default.
            pendingAlbumId = bundle.getInt("album_id");
        }

        // The result arrives through onAlbumsLoaded; the state listener makes every StoryManager
        // state change trigger another load.
        StoryManager.getInstance().loadAlbums(this);
        StoryManager.getInstance().addStateListener(this);

        setOnItemClickListener(this);

        // The sort mode set here is replaced with a different one in destroy.
        fileBusiness.setSortMode(3, 1);
    }

    /**
     * Handles the file picker result. It reads the chosen files from the "filePath_List" extra and
     * returns early on missing data or when no file converts to an image.
     */
    private void handleFilePickerResult(Intent result) {
        if (result == null) {
            return;
        }
        Bundle extra = result.getExtras();
        if (extra == null) {
            return;
        }
        ArrayList<FSFileInfo> paths = extra.getParcelableArrayList("filePath_List");
        if (paths == null || paths.isEmpty()) {
            return;
        }

        final ArrayList<ImageFileInfo> albumImages = new ArrayList<ImageFileInfo>();
        for (FSFileInfo fsFileInfo : paths) {
            ImageFileInfo imageFileInfo = StoryImageManager.getInstance().toImageFileInfo(fsFileInfo);
            // Files that StoryImageManager cannot convert are skipped, so albumImages may be
            // shorter than paths.
            if (imageFileInfo == null) continue;
            // reset the image offsets
            imageFileInfo.offsetX = 0.0f;
            imageFileInfo.offsetY = 0.0f;

            albumImages.add(imageFileInfo);
        }
        if (albumImages.isEmpty()) {
            return;
        }

        // show album editing page
        final StoryAlbum album = new StoryAlbum(1);
        // The new album starts with an empty title, and only the first picked image is added to it
        // and used as its cover. The full picked list travels separately as "album_img_list".
        album.title = "";
        album.coverPath = albumImages.get(0).path;
        album.addImage(albumImages.get(0));

        // The editor opens 500 ms later on the main thread. On SDK versions below JELLY_BEAN_MR1
        // the runnable does nothing, but the statistic below is still reported.
        mainHandler.postDelayed(new Runnable() {
            public void run() {
                if (AppConfig.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return;
                }

                Bundle extra = new Bundle();
                extra.putParcelable("album", album);
                extra.putParcelableArrayList("album_img_list", albumImages);
                extra.putInt("album_edit_type", 1);
                // Request code 998 makes the editor's result come back to onActivityResult, where
                // result code 998 sets selectRecentOnLoad.
                UrlRequest request = new UrlRequest("function/storyalbum").setWindowType(2).setExtras(extra).setNeedAnimation(false).setRequestCode(998);
                QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(request);
            }
        }, 500);

        StatReporter.report("BMSY154");
    }

    /**
     * Builds the title-bar button. Each tap creates and shows a new popup menu with an optional
     * login item, a settings item and a feedback item.
     */
    private QBImageView createAddButton() {
        QBImageView button = new QBImageView(fileBusiness.context);
        button.setImageColorIds(SettingResIds.settingIcon72, AppResources.ColorRes2.titleIconNormalColor, 0,
                AppResources.ColorRes2.titleIconPressedColor, 0, 255);

        final Context context = fileBusiness.context;
        button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                final PopupMenuWindow menu = new PopupMenuWindow(context, false, false,
                                          211, ResourceUtils.getColor(AppResources.ColorRes2.menuBackgroundColor));

                int menuMarginTop = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon49);
                // The menu is anchored 192dp plus 8dp in from the right screen edge. For example,
                // a 1080px-wide screen at density 3 gives 1080 - 576 - 24 = 480px, placed
                // menuIcon49 pixels from the top.
                int menuPosX = AppConfig.getScreenWidth() - ResourceUtils.dip2px(192) -
                                                ResourceUtils.dip2px(8);
                menu.setShowPoint(new Point(menuPosX, menuMarginTop));

                // One LayoutParams object with equal side margins is shared by the content views
                // of all menu items.
                LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT);

                llp.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
                llp.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);

                if (editingFlag) {
                }

                // The login item is added only when StoryConfig.loginEnabled is set.
                if (StoryConfig.loginEnabled) {

                    QBMenuItemView item2 = menu.addMenuItem(2, ResourceUtils.getString(AppResources.StringRes.menuLoginText),
                                         new View.OnClickListener() {
                                             // Dismisses the menu before opening the login page,
                                             // which is shown through a StoryController created
                                             // with all-null arguments.
                                             public void onClick(View v) {
                                                 menu.dismiss();
                                                 StatReporter.report("BMSY123");
                                                 final StoryController
                                                     verify = new StoryController(
                                                         null, null, null, null);

                                                 verify.showLoginPage();
                                             }
                                         });

                    item2.setStyle(AppResources.ColorRes2.menuItemTextColor, AppResources.ColorRes2.menuItemTextColor,
                                QBViewResourceManager.menuItemBackground, 80);
                    item2.contentView.setLayoutParams(llp);
                }

                QBMenuItemView item3 = menu.addMenuItem(3, ResourceUtils.getString(AppResources.StringRes.menuSettingsText),
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            menu.dismiss();

                                            // Set before settings loads, so that
                                            // onPageStateChanged can check the tab-visibility
                                            // preference when the page becomes active again.
                                            returnFromSettings = true;

                                            Bundle bundle = new Bundle();
                                            bundle.putInt("ViewID", 61);
                                            UrlRequest request = new UrlRequest("function/setting")
                                                .setWindowType(2).setExtras(bundle).setNeedAnimation(true);
                                            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(
                                                request);
                                            StatReporter.report("BMSY118");
                                        }
                                    });

                item3.setStyle(AppResources.ColorRes2.menuItemTextColor, AppResources.ColorRes2.menuItemTextColor,
                            QBViewResourceManager.menuItemBackground, 80);
                item3.contentView.setLayoutParams(llp);

                QBMenuItemView item4 = menu.addMenuItem(4, ResourceUtils.getString(AppResources.StringRes.menuFeedbackText),
                                    new View.OnClickListener() {
                                        public void onClick(View v) {
                                            menu.dismiss();
                                            // Opens the feedback page through the function window
                                            // manager with a view intent limited to the app's own
                                            // package; the "internal_back" extra is set to true.
                                            Intent intent = new Intent();
                                            intent.setAction(Intent.ACTION_VIEW);
                                            intent.putExtra("internal_back", true);
                                            intent.setPackage("com.tencent.mtt");
                                            intent.setData(
                                                Uri.parse("https://feedback.example/mobilefb/fb"));

                                            FunctionWindowManager.getInstance().startIntent(true, intent);
                                            StatReporter.report("BMSY119");
                                        }
                                    });
                item4.setStyle(AppResources.ColorRes2.menuItemTextColor, AppResources.ColorRes2.menuItemTextColor,
                            QBViewResourceManager.menuItemBackground, 80);
                item4.contentView.setLayoutParams(llp);

                // The menu is shown only after all items have been added, and the opening is
                // counted once per tap.
                menu.show();
                StatReporter.report("BMSY117");
            }
        });

        button.setClickable(true);
        button.setEnabled(true);

        // The button is vertically centred and right-aligned in the title bar with a menuIcon23
        // right margin.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
        lp.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon23);

        button.setLayoutParams(lp);

        return button;
    }

    /**
     * Called when the album editor returns result code 998; the next changed load then scrolls to
     * the first TYPE_HEADER_OTHER row.
     */
    private void markSelectRecent() {
        selectRecentOnLoad = true;
    }

    /**
     * Wraps albums in their given order and then tags header rows, so the header positions depend
     * on the order StoryManager delivers.
     */
    private List<AlbumItem> toAlbumItems(List<StoryAlbum> albums) {
        List<AlbumItem> srcItems = new ArrayList<AlbumItem>();
        for (StoryAlbum album : albums) {
            AlbumItem item = new AlbumItem();
            item.album = album;
            srcItems.add(item);
        }

        assignViewTypes(srcItems);
        return srcItems;
    }

    /*
     * The first recent album carries the recent header, the first album after
     * the recent ones carries the other header; all the rest are plain items.
     */
    private void assignViewTypes(List<AlbumItem> items) {
        boolean recentheader = false;
        boolean otherheader = false;
        for (AlbumItem it : items) {
            StoryAlbum album = it.album;

            // Once the other header has been placed, every later album is a plain row, even a
            // recent one. For example, recent, recent, old, recent becomes HEADER_RECENT, ITEM,
            // HEADER_OTHER, ITEM, and a list that starts with an old album gets no recent header
            // at all.
            if (!otherheader && StoryUtils.isRecent(album.createTime)) {
                if (!recentheader) {
                    it.viewType = TYPE_HEADER_RECENT;
                    recentheader = true;
                } else {
                    it.viewType = TYPE_ITEM;
                }
            } else if (otherheader) {
                it.viewType = TYPE_ITEM;
            } else {
                it.viewType = TYPE_HEADER_OTHER;
                otherheader = true;
            }
        }
    }

    /**
     * Rebuilds rows only when the loaded albums differ from the current ones, resolves a pending
     * scroll target, and hands the swap to the main thread.
     */
    private void updateAlbums(List<StoryAlbum> albums) {
        // The statistic fires on the first load that contains at least one album; empty loads
        // before it leave firstLoad set.
        if (firstLoad && !albums.isEmpty()) {
            firstLoad = false;
            StatReporter.report("BMSY171");
        }
        boolean change = false;
        // Compares against a snapshot copy of the current rows, so later in-place removals by
        // deleteSelected cannot affect this check.
        List<AlbumItem> oldItems = new ArrayList<AlbumItem>(albumItems);
        // An empty current list always counts as changed. An empty load while nothing is shown
        // still goes through the full rebuild, so the empty view can switch from the loading text
        // to the empty message.
        if (oldItems.isEmpty() || albums.size() != oldItems.size()) {
            change = true;
        } else {
            int i = 0;
            // Sizes are equal here, so index i stays in range. The first pair that
            // StoryAlbumComparator.isSame rejects stops the loop.
            for (StoryAlbum an : albums) {
                StoryAlbum ao = oldItems.get(i++).album;

                if (StoryAlbumComparator.isSame(ao, an)) {
                    continue;
                } else {
                    change = true;
                    break;
                }
            }
        }

        if (!change) {
            if (albums.isEmpty()) {
                // update the views
                mainHandler.post(new Runnable() {
                    public void run() {
                        updateEmptyView();
                        notifyDataChanged();
                    }
                });
            }
            return;
        }

        final List<AlbumItem> newItems = toAlbumItems(albums);
        // If the pending album is not in this load, pendingAlbumId stays set and a later changed
        // load tries again.
        if (pendingAlbumId != -1) {
            for (int i = 0; i < newItems.size(); ++i) {
                if (newItems.get(i).album.id == pendingAlbumId) {
                    pendingScrollIndex = i;
                    pendingAlbumId = -1;
                    break;
                }
            }
        }

        // The flag is consumed even when no other-header row exists. Because this runs after the
        // album-id lookup, a match here overrides that index; for example, a pending album at
        // index 2 and the other header at index 5 scroll to 5.
        if (selectRecentOnLoad) {
            selectRecentOnLoad = false;
            for (int i = 0; i < newItems.size(); ++i) {
                if (newItems.get(i).viewType == TYPE_HEADER_OTHER) {
                    pendingScrollIndex = i;
                    break;
                }
            }
        }

        // The rows are swapped and refreshed in this order: empty view, adapter notification,
        // listener. The scroll comes after the notification so the recycler already knows the new
        // rows.
        mainHandler.post(new Runnable() {
            public void run() {
                albumItems = newItems;
                if (albumItems == null) {
                    albumItems = new ArrayList<AlbumItem>();
                }

                updateEmptyView();
                notifyDataChanged();
                updateEmptyState();

                if (pendingScrollIndex != -1) {
                    // getItemHeight(0) reads the first new row, which exists whenever an index was
                    // found in newItems.
                    recyclerView.scrollToPosition(pendingScrollIndex, 48,
                            getItemHeight(0));
                    pendingScrollIndex = -1;
                }
            }
        });
    }

    private void clearState() {
    }

    /**
     * Reloads the albums each time the page becomes active; unchanged results leave the rows
     * untouched.
     */
    @Override
    public void onActive() {
    	StoryManager.getInstance().loadAlbums(this);
    }

    /**
     * Shown instead of opening an album on SDK versions below JELLY_BEAN_MR1. Both handled button
     * ids only dismiss the dialog.
     */
    void showUnsupportedDialog() {
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(AppResources.StringRes.dialogOkText), 2);

        final QBDialog dialog = builder.create();

        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 100: {
                        dialog.dismiss();
                        break;
                    }
                    case 101: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.versionUnsupportedText), true);
        dialog.show();
    }

    /**
     * Tells the page listener whether any rows remain; it is called after each list swap and after
     * deletion.
     */
    private void updateEmptyState() {
        if (pageListener != null) {
            if (albumItems.isEmpty()) {
                pageListener.onEmptyStateChanged(true);
            } else {
                pageListener.onEmptyStateChanged(false);
            }
        }
    }

    /**
     * With no rows, the text depends on StoryManager's state: DONE shows the empty-albums message
     * and its action text, and any other state shows the loading text. With rows present, the
     * empty view is hidden.
     */
    private void updateEmptyView() {
        if (recyclerView != null) {
            if (albumItems.isEmpty()) {
                if (StoryManager.getInstance().getState().equals(StoryManager.StoryState.DONE)) {
                    String text = ResourceUtils.getString(AppResources.StringRes.emptyAlbumsText);
                    String actionText = ResourceUtils.getString(AppResources.StringRes.emptyAlbumsActionText);
                    ((EditableRecyclerView) recyclerView).setEmptyView(null, text, actionText);
                    ((EditableRecyclerView) recyclerView).showEmptyView(true);
                } else {
                    String text = ResourceUtils.getString(AppResources.StringRes.loadingAlbumsText);
                    ((EditableRecyclerView) recyclerView).setEmptyView(null, text, "");
                    ((EditableRecyclerView) recyclerView).showEmptyView(true);
                }
            } else {
                ((EditableRecyclerView) recyclerView).showEmptyView(false);
            }
        }
    }

    /**
     * Asks before deleting. The positive button (id 100) deletes the selection, leaves edit mode
     * and dismisses; the negative button (id 101) only dismisses. Opening the dialog and
     * confirming the delete report separate statistics.
     */
    private void showDeleteConfirm() {
        QBDialogBuilder builder = new QBDialogBuilder();
        builder.setPositiveButton(ResourceUtils.getString(CommonStringRes.dialogDeleteText), 2);
        builder.setNegativeButton(ResourceUtils.getString(CommonStringRes.dialogCancelText), 1);

        final QBDialog dialog = builder.create();
        dialog.setOnButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case 100: {
                        deleteSelected();
                        ((EditableRecyclerView) recyclerView).setEditMode(false, false);
                        dialog.dismiss();
                        StatReporter.report("BMSY67");
                        break;
                    }
                    case 101: {
                        dialog.dismiss();
                        break;
                    }
                }
            }
        });

        dialog.setMessage(ResourceUtils.getString(AppResources.StringRes.deleteConfirmText), true);
        dialog.show();
        StatReporter.report("BMSY66");
    }

    /**
     * State 0 reloads the albums. When the page comes back from settings with the "key_show_tuji"
     * preference off (default true), it asks fileBusiness to refresh its tabs. returnFromSettings
     * is cleared on every state 0.
     */
    @Override
    public void onPageStateChanged(byte state) {
        if (state == 0) {
            StoryManager.getInstance().loadAlbums(this);

            clearState();

            if (returnFromSettings) {
                boolean visible = AppPreferences.getInstance().getBoolean("key_show_tuji", true);
                if (!visible) {
                    if (fileBusiness != null) {
                        fileBusiness.refreshTabs();
                    }
                }
            }

            returnFromSettings = false;
        }
    }

    @Override
    public int getItemCount() {
        return albumItems.size();
    }

    /**
     * Request 999 is the file picker: the result code only selects which statistic is reported,
     * and the data is handled in every case; null data returns early in handleFilePickerResult.
     * Request 998 is the album editor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 999) {
            if (resultCode == 1) {
                StatReporter.report("BMSY153");
            } else if (resultCode == -2) {
                StatReporter.report("BMSY152");
            }
            handleFilePickerResult(data);
        } else if (requestCode == 998) {
            if (resultCode == 998) {
                markSelectRecent();
            }
        }
    }

    /**
     * Long clicks are not consumed.
     */
    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    /**
     * Opens the tapped album in the editor with edit type 0 and the album's id. With clicks at
     * 1000 ms, 1300 ms and 1600 ms, the second is dropped (300 < 500) and the third is accepted,
     * because dropped clicks do not move lastClickTime.
     */
    @Override
    public void onItemClick(View view, final int position, final EditableViewHolder holder) {
        if (AppConfig.getSdkVersion() < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            showUnsupportedDialog();
            return;
        }
        
        long now = System.currentTimeMillis();

        if (now - lastClickTime < 500) {
            return;
        } else {
            lastClickTime = now;
        }

        // A position outside albumItems leaves item null, and the click then does nothing.
        AlbumItem item = null;
        try {
            item = albumItems.get(position);
        } catch (java.lang.IndexOutOfBoundsException e) {
            item = null;
        }
        if (item != null) {
            Bundle extra = new Bundle();
            extra.putInt("album_edit_type", 0);
            extra.putInt("album_id", item.album.id);

            UrlRequest request = new UrlRequest("function/storyalbum").setWindowType(2).setExtras(extra).setNeedAnimation(true);
            QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(request);

            StatReporter.report("BMSY65");
        }
    }

    /**
     * Adds or removes the row in selectedItems and notifies fileBusiness. Positions outside
     * albumItems are ignored without notifying.
     */
    @Override
    public void onItemCheckChanged(View view, final int position, boolean checked) {
        try {
            AlbumItem item = albumItems.get(position);
            if (item != null) {
                if (checked) {
                    selectedItems.add(item);
                } else {
                    selectedItems.remove(item);
                }

                fileBusiness.onSelectionChanged();
            }
        } catch (java.lang.IndexOutOfBoundsException e) {
        } // do nothing
    }

    @Override
    public void onFilesLoaded(FileDataSet files) {
    }

    @Override
    public void onAlbumChanged(StoryAlbum album) {
    }

    /**
     * Any StoryManager state change triggers a reload, which lets an empty page update its loading
     * or empty text.
     */
    @Override
    public void onStateChanged(StoryManager.StoryState state) {
        StoryManager.getInstance().loadAlbums(this);
    }

    public void setPageListener(StoryPageListener pageListener) {
        this.pageListener = pageListener;
    }

    /**
     * The album load callback; the whole diff-and-swap process runs in updateAlbums.
     */
    @Override
    public void onAlbumsLoaded(List<StoryAlbum> albums) {
        updateAlbums(albums);
    }

    /**
     * Every row is selectable, and rows are editable unless fileBusiness is read-only. Only
     * StoryAlbumCell views are bound, and positions outside the list are skipped.
     */
    @Override
    public void onBindContentView(EditableViewHolder holder, int position, int status) {
        if (holder != null) {
            holder.setSelectable(true);
            holder.editable = fileBusiness.isReadOnly() ? false : true;

            View view = holder.contentView;

            if (view instanceof StoryAlbumCell) {
                StoryAlbumCell albumCell = (StoryAlbumCell) view;
                try {
                    albumCell.bindAlbum(albumItems.get(position).album);
                } catch (java.lang.IndexOutOfBoundsException e) {
                }
            }
        }
    }

    @Override
    public void onBindHeader(EditableRecyclerView.ItemViewHolder pageHolder, int position, int headerType) {
    }

    /**
     * After the base binding, right-aligns the content view and clears its side margins. This
     * assumes the content view carries FrameLayout.LayoutParams.
     */
    @Override
    public void onBindItem(EditableRecyclerView.ItemViewHolder aHolder, int index, int offset, int height) {
        super.onBindItem(aHolder, index, offset, height);
        EditableViewHolder holder = aHolder.contentHolder;
        if (holder != null) {
            if (holder.contentView != null) {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) holder.contentView
                                                                                  .getLayoutParams();
                lp.gravity = Gravity.RIGHT;
                lp.leftMargin = 0;
                lp.rightMargin = 0;
            }
        }
    }

    /**
     * Has no bounds check, so position must be a valid index into albumItems.
     */
    @Override
    public int getItemViewType(int position) {
        return albumItems.get(position).viewType;
    }

    /**
     * The row height is menuIcon143 plus menuIcon17 pixels, and header rows add headerHeight. For
     * example, a 300px base with a 60px header gives 360px for a header row and 300px for a plain
     * row.
     */
    @Override
    public int getItemHeight(int position) {
        int result = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon143) + ResourceUtils.getDimensionPixelSize(
            MenuResIds.menuIcon17);
        
        int type = albumItems.get(position).viewType;
        
        if (type == TYPE_HEADER_RECENT) {
            result += headerHeight;
        } else if (type == TYPE_HEADER_OTHER) {
            result += headerHeight;
        }

        return result;
    }

    /**
     * Builds the text view for each header type: full width, headerHeight tall, left-aligned and
     * vertically centred. Any other type gets null.
     */
    @Override
    public View createHeaderView(ViewGroup parent, int type) {
        if (type == TYPE_HEADER_RECENT) {
            QBTextView qbTextView = new QBTextView(fileBusiness.context);
            qbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
            qbTextView.setText(AppResources.StringRes.recentAlbumsHeader);
            qbTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            qbTextView.setTextColorId(ToolbarResIds.toolbarIcon02);
            qbTextView.setLayoutParams(new ViewGroup.LayoutParams(
                                           ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            return qbTextView;
        } else if (type == TYPE_HEADER_OTHER) {
            QBTextView qbTextView = new QBTextView(fileBusiness.context);
            qbTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon15));
            qbTextView.setText(AppResources.StringRes.otherAlbumsHeader);
            qbTextView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
            qbTextView.setTextColorId(ToolbarResIds.toolbarIcon02);
            qbTextView.setLayoutParams(new ViewGroup.LayoutParams(
                                           ViewGroup.LayoutParams.MATCH_PARENT, headerHeight));
            return qbTextView;
        }

        return null;
    }

    /**
     * Each holder turns its checking state on when edit mode is entered and off when it is exited.
     * The album cell is sized from the recycler's measured width and height at the moment it is
     * created.
     */
    @Override
    public EditableViewHolder onCreateContentView(ViewGroup parent, int type) {
        EditableViewHolder holder = new EditableViewHolder() {
            @Override
            public void onEditModeEntered() {
                super.onEditModeEntered();
                setChecking(true);
            }

            @Override
            public void onEditModeExited() {
                super.onEditModeExited();
                setChecking(false);
            }
        };

        StoryAlbumCell view = new StoryAlbumCell(parent.getContext(), recyclerView.getMeasuredWidth(), recyclerView.getMeasuredHeight());
        holder.contentView = view;
        holder.leftMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
        holder.rightMargin = ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon13);
        return holder;
    }

    /**
     * editState 1 enters edit mode in fileBusiness and the page listener; any other value exits it
     * in both.
     */
    @Override
    public void onSelectionChanged(int editState) {
        if (editState == 1) {
            fileBusiness.enterEditMode();
            if (pageListener != null) {
                pageListener.onEditModeChanged(true);
            }
        } else {
            fileBusiness.exitEditMode();
            if (pageListener != null) {
                pageListener.onEditModeChanged(false);
            }
        }
    }

    /**
     * Removes every selected row from albumItems and asks StoryManager to delete their albums by
     * id. If a removed row carried a header, types are reassigned; for example, deleting the
     * HEADER_RECENT row of HEADER_RECENT a, ITEM b, HEADER_OTHER c turns b into the recent header.
     */
    public void deleteSelected() {
        Iterator<AlbumItem> iter = selectedItems.iterator();
        boolean headerChanged = false;
        ArrayList<Integer> removed = new ArrayList<Integer>();
        while (iter.hasNext()) {
            AlbumItem item = iter.next();

            if (item.viewType == TYPE_HEADER_OTHER || item.viewType == TYPE_HEADER_RECENT)
                headerChanged = true;

            // Removing through the iterator empties selectedItems as the loop goes, so no
            // selection remains after deletion.
            iter.remove();
            albumItems.remove(item);
            removed.add(item.album.id);
        }
        // The ids are sent in one call even when the list is empty, for example when delete is
        // confirmed with no selection.
        StoryManager.getInstance().deleteAlbums(removed);

        if (headerChanged) {
            assignViewTypes(albumItems);
        }

        updateEmptyView();
        notifyDataChanged();
        updateEmptyState();
    }

    /**
     * Only calls clearState; loading albums again is done by onActive and onPageStateChanged.
     */
    public void reload() {
        clearState();
    }

    /**
     * Opens the file picker with request code 999, whose result reaches handleFilePickerResult
     * through onActivityResult. Its statistic is reported only when albums are already listed.
     */
    public void openFilePicker() {
         if (albumItems != null && !albumItems.isEmpty()) {
             StatReporter.report("BMSY173");
         }

        Bundle extra = new Bundle();
        extra.putInt("file_selected", -16);

        UrlRequest request = new UrlRequest("function/filepicker")
                                         .setWindowType(2).setExtras(extra).setNeedAnimation(false).setRequestCode(999);
        QBContext.getInstance().getService(IFrameworkDelegate.class).doLoad(request);
    }

    /**
     * Unregisters from StoryManager, replaces the sort mode set in the constructor, and drops the
     * page listener so later updates skip it.
     */
    @Override
    public void destroy() {
        StoryManager.getInstance().removeListener(this);
        fileBusiness.setSortMode(6, 1);

        pageListener = null;
    }

    @Override
    public void onPageShow() {
    }

    @Override
    public void onItemEditClick(View view, int position, EditableViewHolder holder) {
    }

    @Override
    public void onPageHide() {
    }

    /**
     * Returns check mode 1 to the base adapter.
     */
    @Override
    public int getCheckMode() {
        return 1;
    }

    @Override
    public void onImagesLoaded(ArrayList<ImageFileInfo> selectedImages) {
    }

    @Override
    public void onLoadFinished(boolean checked) {
    }

    @Override
    public void onLoadStates(boolean[] checkeds) {
    }

    @Override
    public void onPageStop() {
    }

    @Override
    public DataStrategy getDataStrategy() {
        return null;
    }

    /**
     * Sets the bar style and title shared by the normal title-bar config.
     */
    public final void initDefaultConfig() {
        defaultConfig = new MenuItem();

        defaultConfig.barStyle = 1;
        defaultConfig.title = ResourceUtils.getString(AppResources.StringRes.albumTitle);
    }

    /**
     * Builds the config once, but every call creates a new add button and installs it as the right
     * view, replacing whatever right view was there. Right-view visibility and button type are set
     * again on each call.
     */
    @Override
    public MenuItem getDefaultConfig() {
        if (defaultConfig == null) {
            initDefaultConfig();

            defaultConfig.leftButtonType = 104;
            defaultConfig.rightViewVisible = true;
            defaultConfig.rightButtonType = 107;
            defaultConfig.bottomBarVisible = false;

            AlphaImageLayout alphaImageLayout = new AlphaImageLayout(fileBusiness.context, true);
            defaultConfig.rightView = alphaImageLayout;
            defaultConfig.rightButtonType = 106;
        }
        defaultConfig.rightViewVisible = true;
        defaultConfig.rightButtonType = 106;

        QBImageView button = createAddButton();
        defaultConfig.rightView = button;
        return defaultConfig;
    }

    /**
     * Sets the bar style and title shared by the edit-mode title-bar config.
     */
    public final void initSelectionConfig() {
        selectionConfig = new MenuItem();

        selectionConfig.barStyle = 1;
        selectionConfig.title = ResourceUtils.getString(AppResources.StringRes.albumTitle);
    }

    /**
     * The button listeners are created once, while labels and the delete button's enabled state
     * are recomputed on each call. For example, with 3 albums and 3 selected, the left label reads
     * deselect-all and delete is enabled; with no albums both counts are 0, so the label also
     * reads deselect-all.
     */
    @Override
    public MenuItem getEditConfig(int mode) {
        if (selectionConfig == null) {
            initSelectionConfig();

            selectionConfig.leftButtonType = 105;
            selectionConfig.leftButtonId = 100;
            selectionConfig.leftButtonListener = new View.OnClickListener() {
                public void onClick(View v) {
                    // The left button toggles: a full selection is cleared, and anything less
                    // selects every row. selectedItems is rebuilt to match, and fileBusiness is
                    // notified either way.
                    if (selectedItems.size() == albumItems.size()) {
                        deselectAll();
                        selectedItems.clear();
                        fileBusiness.onSelectionChanged();
                    } else {
                        selectAll();
                        selectedItems.clear();
                        selectedItems.addAll(albumItems);
                        fileBusiness.onSelectionChanged();
                    }
                }
            };

            selectionConfig.rightButtonType = 105;
            selectionConfig.rightButtonText = ResourceUtils.getString(CommonStringRes.doneText);
            selectionConfig.rightButtonId = 101;
            // Done first restores the bar if fileBusiness has hidden it, then leaves edit mode.
            selectionConfig.rightButtonListener = new View.OnClickListener() {
                public void onClick(View v) {
                    if (fileBusiness.isBarHidden()) {
                        fileBusiness.setBarVisible(true);
                    }
                    ((EditableRecyclerView) recyclerView).setEditMode(false, false);
                }
            };
            selectionConfig.bottomBarVisible = true;

            selectionConfig.bottomBarType = 107;
            selectionConfig.bottomButtonType = 105;
            selectionConfig.bottomButtonText = ResourceUtils.getString(CommonStringRes.deleteText);
            selectionConfig.bottomButtonId = 100;
            // Delete does not remove anything right away; it opens the confirmation dialog, which
            // calls deleteSelected on confirm.
            selectionConfig.bottomButtonListener = new View.OnClickListener() {
                public void onClick(View v) {
                    showDeleteConfirm();
                }
            };

            selectionConfig.bottomButtonEnabled = true;
        }

        if (selectedItems.size() == albumItems.size()) {
            selectionConfig.leftButtonText = ResourceUtils.getString(AppResources.StringRes.deselectAllText);
        } else {
            selectionConfig.leftButtonText = ResourceUtils.getString(AppResources.StringRes.selectAllText);
        }

        if (selectedItems.size() > 0) {
            selectionConfig.bottomButtonEnabled = true;
        } else {
            selectionConfig.bottomButtonEnabled = false;
        }
        return selectionConfig;
    }

    /**
     * A transparent spacer between rows, as tall as getItemSpacing returns.
     */
    @Override
    public View createDividerView(int index) {
        View marginView = new View(fileBusiness.context);
        marginView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup
                                                                        .LayoutParams.MATCH_PARENT,
                                                                        getItemSpacing(0)));
        marginView.setBackgroundColor(Color.TRANSPARENT);
        return marginView;
    }

    /**
     * Uses the same dimension (menuIcon13) as the content holders' side margins, so the vertical
     * gaps between rows match their side insets.
     */
    @Override
    public int getItemSpacing(int index) {
        return ResourceUtils.getDimensionPixelOffset(MenuResIds.menuIcon13);
    }
}
