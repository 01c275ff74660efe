/*
 * Lists every track of one album so the user can tick tracks and start downloading them.
 * updatePadding asks the inherited dataManager for the tracks with this page as callback.
 * onTrackListLoaded sorts them by index, wraps each in a DownloadTask2, copies in any download
 * state the store has recorded and hands the list to the adapter. The adapter reports check
 * changes through onCheckedCountChanged, which drives the bottom bar, and the bar's download
 * action passes the checked tasks to the store. From construction until destroy the page listens
 * to the download manager and updates rows that belong to this album.
 */
package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.AudioRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.MTT.stTrackInfo;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadStore;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.adapter.SelectableDownloadAdapter;
import com.tencent.mtt.external.audiofm.ui.download.AudioActionBar;
import com.tencent.mtt.external.audiofm.ui.download.AudioControlBar;
import com.tencent.mtt.external.audiofm.ui.view.AudioBaseBar;
import com.tencent.mtt.external.audiofm.util.AudioFMUtils;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.quadevo.facechanger.AppResources.StringRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

public class AudioFmDownloadPage extends AudioFmPlayerPage2 implements AudioFmQueryCallback<stTrackInfo>, AudioFmDownloadListener, SelectableDownloadAdapter.SelectionListener,
        AudioControlBar.OnItemClickListener {

    private SelectableDownloadAdapter listAdapter;
    private EditableRecyclerView listView;

    private AudioFMDownloadManager downloadManager;
    private AudioFmDownloadStore downloadStore;
    
    private AudioControlBar bottomBar;
    
    private String albumId;
    /**
     * Sort direction for TrackComparator; true puts lower track indexes first.
     */
    private boolean ascending;
    
    /**
     * Set on deactive so that the next active re-queries the tracks.
     */
    private boolean needsRefresh;

    AudioActionBar titleBar;

    public AudioFmDownloadPage(Context context, TempLayerWindow window, String albumId, boolean ascending, Bundle data) {
        super(context, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT,
                        Gravity.CENTER), window, data);
        this.ascending = ascending;
        this.albumId = albumId;

        downloadManager = AudioFMDownloadManager.getInstance();
        downloadStore = AudioFmDownloadStore.getInstance();
        // The listener stays registered until destroy removes it.
        downloadManager.addListener(this);
        initViews(context);
    }
    
    /**
     * Hands the adapter's checked tasks to the store to start downloading; nothing happens if the
     * adapter returns null.
     */
    private void startCheckedDownloads() {
        List<DownloadTask2> downloadInfos = null;
        downloadInfos = listAdapter.getCheckedItems();
        if (downloadInfos != null) {
            AudioFmDownloadStore.getInstance().startDownload(downloadInfos);
        }
    }
    
    /**
     * Sums the file sizes of the checked tasks and formats the total, with the long sum cast to
     * int first. With no checked tasks it returns "0".
     */
    private String checkedSizeText() {
    	List<DownloadTask2> downloadInfos = null;
    	downloadInfos = listAdapter.getCheckedItems();
        long size = 0;
    	String numStr = "0";
    	if (downloadInfos != null && !downloadInfos.isEmpty()) {
            for (DownloadTask2 task : downloadInfos) {
                size += task.getFileSize();
            }
	    	numStr = AudioFMUtils.formatSize((int) size);
    	}
    	
        return numStr;
    }

    /**
     * The bottom bar is attached at once with bottom gravity, and the list gets an equal bottom
     * margin so the bar never covers rows. The track query starts at the end.
     */
    private void initViews(Context context) {
    	LinearLayout rootLayout = new LinearLayout(context);
    	rootLayout.setOrientation(LinearLayout.VERTICAL);
    	this.addView(rootLayout, new ViewGroup.LayoutParams(
    			ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        AudioBaseBar.OnBarActionListener onBarActionListener = new AudioBaseBar.OnBarActionListener();
        onBarActionListener.title = ResourceUtils.getString(StringRes.downloadPageTitle);
        onBarActionListener.rightText = ResourceUtils.getString(StringRes.done);
        // 100024 is the id that onClick treats as going back.
        onBarActionListener.rightButtonId = 100024;
        titleBar = new AudioActionBar(context, this, onBarActionListener, 1);
        ViewGroup.LayoutParams barLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        rootLayout.addView(titleBar, barLayoutParams);

        final int actionbarMargin = ResourceUtils.dip2px(48);
        listView = new EditableRecyclerView(context, false, false);
        listView.setDividerEnabled(true);
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listParams.bottomMargin = actionbarMargin;
        rootLayout.addView(listView, listParams);

        listAdapter = new SelectableDownloadAdapter(listView, context);
        listAdapter.setListener(this);
        listAdapter.setEditable(true);
        listView.setAdapter(listAdapter);

        bottomBar = new AudioControlBar(context);
        bottomBar.setTabs(new int[]{0, 1}, new String[]{ResourceUtils.getString(StringRes.selectAll), ResourceUtils.getString(StringRes.deselectAll)}, 0);
        bottomBar.setSelectedTab(0);
        bottomBar.setActionText(ResourceUtils.getString(StringRes.download), 1);
        bottomBar.setOnItemClickListener(this);
        bottomBar.setActionEnabled(false);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionbarMargin);
        params.gravity = Gravity.BOTTOM;
        this.addView(bottomBar, params);

        updatePadding();
    }
    
    /**
     * Asks dataManager for this album's tracks; the result arrives in onTrackListLoaded.
     */
    public void updatePadding() {
        // 获取数据
        dataManager.queryTracks(albumId, true, false, this);
    }

    /**
     * Tabs are disabled whenever the adapter's getCheckedCount is zero. Otherwise tab 1 is
     * highlighted when the reported count equals it (count 4, getCheckedCount 4 gives tab 1). A
     * non-zero count shows the count and the formatted checked size in the title and enables the
     * download action.
     */
    @Override
    public void onCheckedCountChanged(int count) {
        if (listAdapter.getCheckedCount() == 0) {
            bottomBar.setTabsEnabled(false);
        } else {
            bottomBar.setTabsEnabled(true);
            bottomBar.setSelectedTab(count == listAdapter.getCheckedCount() ? 1 : 0);
        }

        if (count == 0) {
            bottomBar.setTitle("");
        } else {
            bottomBar.setTitle(String.format(ResourceUtils.getString(StringRes.selectedCountWithSize), count, checkedSizeText()));
        }

        bottomBar.setActionEnabled(count == 0 ? false : true);
    }

    @Override
    public void onItemClick(View view, int callerId, int index) {
        // callerId 1024 is the tab row (0 selects all, 1 deselects all) and 1025 is the download
        // action.
        if (callerId == 1024) {
            if (index == 0) {
                listAdapter.selectAll();
                bottomBar.setSelectedTab(1);
            } else if (index == 1) {
                listAdapter.deselectAll();
                bottomBar.setSelectedTab(0);
            }
        } else if (callerId == 1025) {
            startCheckedDownloads();
        }
    }

    @Override
    public void onTaskChanged(DownloadTask2 task) {
        AudioRecord record = task.getRecord();
        
        // Only records of this album are applied. The row is matched by trackId, and the bar is
        // then recomputed from the size of the checked-item list.
        if (record.albumId.equals(albumId)) {
        	listAdapter.updateTaskState(record.trackId, task.getDownloadState());
            onCheckedCountChanged(listAdapter.getCheckedItems().size());
        }
    }

    @Override
    public void onTrackListLoaded(boolean suc, ArrayList<stTrackInfo> arrayList, boolean complete) {
        // A null list leaves the current items as they are; the success and complete flags are not
        // read.
        if (arrayList != null) {
            Collections.sort(arrayList, new TrackComparator(ascending));

            List<DownloadTask2> tasks = new ArrayList<>(arrayList.size());
            for (stTrackInfo track : arrayList) {
            	tasks.add(new DownloadTask2(track));
            }
            
            // Stored records are keyed by trackId. A track that has a record takes its saved
            // download state; the others keep the state DownloadTask2 gave them.
            HashMap<String, AudioRecord> recordMap = downloadStore.getRecords(albumId);
            if (!recordMap.isEmpty()) {
            	for (DownloadTask2 task : tasks) {
            		AudioRecord record = recordMap.get(task.getRecord().trackId);
            		if (record != null) {
            			task.setDownloadState(record.downloadState);
            		}
            	}
            }
            
            listAdapter.setItems(tasks);
            
            // Tabs start disabled when the adapter reports a checked count of zero for the new
            // items.
            if (listAdapter.getCheckedCount() == 0) {
            	bottomBar.setTabsEnabled(false);
            }
        }
    }
    
    @Override
    public void active() {
        super.active();
        // The first activation after construction does not re-query, because needsRefresh starts
        // false and initViews has already queried.
        if (needsRefresh) {
            updatePadding();
            needsRefresh = false;
        }
    }
    
    @Override
    public void deactive() {
        super.deactive();
        needsRefresh = true;
    }

    @Override
    public void destroy() {
        super.destroy();
        downloadManager.removeListener(this);
    }

    /**
     * Orders tracks by their index field, reversed when ascending is false. Example: indexes 3 and
     * 5 give -2 when ascending, putting 3 first, and 2 when descending, putting 5 first.
     */
    private class TrackComparator implements Comparator {
        private boolean ascending;

        public TrackComparator(boolean asc) {
            ascending = asc;
        }

        public int compareTrack(stTrackInfo track1, stTrackInfo track2) {
            return ascending ? (track1.index - track2.index) : (track2.index - track1.index);
        }

        @Override
        public int compare(Object object1, Object object2) {
            stTrackInfo track1 = (stTrackInfo) object1;
            stTrackInfo track2 = (stTrackInfo) object2;

            return compareTrack(track1, track2);
        }
    }

    @Override
    public String getUrl() {
        return "qb://ext/audiofm/download";
    }

    @Override
    public boolean isBottomBarHidden() {
        // This page always reports its bottom bar as hidden.
        return true;
    }

    /**
     * 点击事件监听
     */
    @Override
    public void onClick(View v) {
        // Only the title bar's right button (100024) is handled; it leaves the page.
        switch (v.getId()) {
            case 100024:
                backToHome();
                break;
        }
    }
}
