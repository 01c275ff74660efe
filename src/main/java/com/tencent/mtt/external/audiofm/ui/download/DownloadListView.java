/*
 * Shows download tasks from AudioFMDownloadManager in an editable list, with a toolbar whose
 * button starts edit mode on the current player page. Construction registers the view as a manager
 * listener and loads all tasks. After that, onTaskChanged updates only the changed task in the
 * adapter, while refresh reloads the whole task list. onDetached ends the listener registration
 * and releases the adapter.
 */
package com.tencent.mtt.external.audiofm.ui.download;

import android.content.Context;
import android.view.View;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.download.AudioFMDownloadManager;
import com.tencent.mtt.external.audiofm.download.AudioFmDownloadListener;
import com.tencent.mtt.external.audiofm.download.DownloadTask2;
import com.tencent.mtt.external.audiofm.adapter.AudioDownloadAdapter;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.external.audiofm.ui.widget.DownloadPageListener;
import com.tencent.mtt.external.audiofm.ui.widget.ListToolbar;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.quadevo.facechanger.AppResources;

public class DownloadListView extends QBLinearLayout
        implements AudioFmDownloadListener, DownloadPageListener {
    private EditableRecyclerView recyclerView;
    private AudioDownloadAdapter listAdapter;

    private AudioFMDownloadManager downloadManager;

    public DownloadListView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        downloadManager = AudioFMDownloadManager.getInstance();
        downloadManager.addListener(this);

        setOrientation(VERTICAL);

        recyclerView = new EditableRecyclerView(context);
        // Edit mode is turned on here; AudioFMDownloadView does not call setEditEnabled.
        recyclerView.setEditEnabled(true);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(recyclerView, layoutParams);

        listAdapter = new AudioDownloadAdapter(recyclerView, context);
        recyclerView.setAdapter(listAdapter);

        ListToolbar toolbar = new ListToolbar(context);
        toolbar.setTitle(ResourceUtils.getString(AppResources.StringRes.downloadingListTitle));
        toolbar.setButton(ResourceUtils.getString(AppResources.StringRes.toolbarActionText), new OnClickListener() {
            @Override
            public void onClick(View v) {
                AudioFmPlayerPage2 playerPage = AudioFMHolder.getInstance().getPlayerPage();
                if (playerPage != null) playerPage.startEdit();
            }
        });

        recyclerView.addToolbar(toolbar);
        recyclerView.addToolbar(toolbar);
        recyclerView.showEmptyView(true);

        // The first load of the task list happens during construction.
        listAdapter.setItems(downloadManager.getTasks());
    }

    @Override
    public void onDetached() {
        downloadManager.removeListener(this);
        // The listener is removed before the adapter is released, so a later task callback from
        // the manager does not reach a released adapter.
        listAdapter.release();
    }

    public void refresh() {
        listAdapter.setItems(downloadManager.getTasks());
    }

    @Override
    public void onTaskChanged(DownloadTask2 task) {
        // Updates only the task that changed, while refresh resets the whole list.
        listAdapter.updateTask(task);
    }
}
