/*
 * Shows the download manager's list at once, then fills in its details later. reload takes the
 * entries from getDownloads and hands their ids to AudioFMManager.queryRecords. onRecordsLoaded
 * copies the returned record fields onto matching entries and pushes the list to the adapter
 * again. Every onTaskChanged from the manager reruns reload, so any task change rebuilds the list
 * and sends a new query. The adapter and onItemClick both work on the same downloadList instance,
 * so adapter positions and list indexes stay in step.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.pub.DownloadRecord;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.data.AudioFMManager;
import com.tencent.mtt.external.audiofm.data.AudioFmQueryCallback;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.DownloadInfo2;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.adapter.AudioListAdapter;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmDownloadEditPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.external.audiofm.ui.widget.DownloadPageListener;
import com.tencent.mtt.external.audiofm.ui.widget.ListToolbar;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists finished downloads from AudioFMDownloadManager and fills in their names, sizes and status
 * later through an async record query. A tap on an entry opens an edit page. The view registers
 * with AudioFMDownloadManager when built, and onDetached unregisters it.
 */
public class AudioFMDownloadView extends QBLinearLayout implements View.OnClickListener, AudioFmQueryCallback<DownloadRecord>, AudioFmDownloadListener, DownloadPageListener, EditableRecyclerAdapter.OnItemClickListener {
    private EditableRecyclerView recyclerView;
    private AudioListAdapter listAdapter;
    /**
     * Handed to listAdapter by setItems and changed in place by reload and onRecordsLoaded, so an
     * adapter position is an index into this list.
     */
    private List<DownloadInfo2> downloadList;
    private AudioFMDownloadManager downloadCenter;
    private AudioFMManager playerManager;
    /**
     * Null until setWindow is called; while it is null, item taps open nothing.
     */
    private TempLayerWindow window;
    private Context context;
    private AudioFMDownloadManager audioFMDownloadManager;

    public AudioFMDownloadView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        downloadCenter = AudioFMDownloadManager.getInstance();
        playerManager = AudioFMManager.getInstance();
        audioFMDownloadManager = AudioFMDownloadManager.getInstance();
        // Registered during construction, before any list exists; only onDetached removes this
        // registration.
        audioFMDownloadManager.addListener(this);
        downloadList = new ArrayList<>();
        setOrientation(VERTICAL);
        recyclerView = new EditableRecyclerView(context);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);
        listAdapter = new AudioListAdapter(this.recyclerView, context);
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);

        ListToolbar toolbar = new ListToolbar(context);
        toolbar.setTitle(ResourceUtils.getString(AppResources.StringRes.downloadedListTitle));
        // Edit mode is started on the player page held by AudioFMHolder, not on this view; the tap
        // does nothing when no player page is set.
        toolbar.setButton(ResourceUtils.getString(AppResources.StringRes.toolbarActionText), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioFmPlayerPage2 playerPage = AudioFMHolder.getInstance().getPlayerPage();
                if (playerPage != null) playerPage.startEdit();
            }
        });

        recyclerView.addToolbar(toolbar);

        // Fills the list during construction, so the first record query goes out before the view
        // is attached.
        this.reload();
    }

    public void setWindow(TempLayerWindow window) {
        this.window = window;
    }

    /**
     * Appends the entries now and asks for their records by id; names, sizes and status arrive
     * later in onRecordsLoaded. An empty list sends no query, so no callback follows.
     */
    private void addDownloads(List<DownloadInfo2> list) {
        ArrayList<String> names = new ArrayList<String>(list.size());
        for (DownloadInfo2 t : list) {
            names.add(t.id);
        }

        downloadList.addAll(list);
        if(!names.isEmpty()) {
            playerManager.queryRecords(names, true, false, this);
        }
    }

    private void reload() {
        // Clearing first makes each reload replace the list rather than append to it.
        this.downloadList.clear();

        List<DownloadInfo2> downloadingList = this.downloadCenter.getDownloads();
        if (downloadingList != null && downloadingList.size() != 0) {
            addDownloads(downloadingList);
        } else {
            recyclerView.showEmptyView(true);
        }
        // The adapter receives the list even when it is empty, so stale rows are cleared on every
        // reload.
        listAdapter.setItems(this.downloadList);
        listAdapter.notifyDataChanged();
    }

    @Override
    public void onRecordsLoaded(boolean success, ArrayList<DownloadRecord> result, boolean isFullData) {
        if (success) {
            for (DownloadRecord record : result) {
                String name = record.id;
                for (DownloadInfo2 info : downloadList) {
                    if (info.id.equals(name)) {
                        info.name = record.name;
                        info.sizeText = record.sizeText;
                        info.status = record.status;
                        info.description = record.description;
                        info.duration = (int) record.duration;
                        info.source = record.source;
                        break;
                    }
                }
            }
            listAdapter.setItems(downloadList);
            listAdapter.notifyDataChanged();
        }
    }

    @Override
    public void onTaskChanged(DownloadTask2 task) {
        // Any task change, whichever task it is, triggers a full rebuild and a new record query.
        this.refresh();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onDetached() {
        audioFMDownloadManager.removeListener(this);
    }


    @Override
    public boolean onItemLongClick(View view, int position) {
        return false;
    }

    @Override
    public void onItemClick(View view, int position, EditableViewHolder data) {
        // position is used directly as an index into downloadList, which matches only while the
        // adapter shows that same list.
        DownloadInfo2 info = downloadList.get(position);
        if (window != null) {
            AudioFmDownloadEditPage page = new AudioFmDownloadEditPage(context, window, info);
            AudioFmPlayerPage2 playerPage = AudioFMHolder.getInstance().getPlayerPage();
            if (playerPage != null) {
                // The player page pushes the edit page onto itself, passing itself as the first
                // argument.
                playerPage.pushPage(playerPage, page);
            }
        }
    }

    @Override
    public void onItemSelected(View view, int position, boolean userMadeSelection) {

    }

    @Override
    public void onItemUnselected(View view, int position, EditableViewHolder data) {

    }

    public void refresh() {
        this.reload();
    }
}
