/*
 * Shows the device's media as a three-column grid and turns a picked item into a file path for the
 * rest of the flow. The host must implement SelectionProvider, whose selected-item collection
 * backs both the grid adapter and selectionBar. Tapping an item forwards it to any preview
 * callback the host implements and opens PreviewActivity with the item's path. selectionBar
 * reports the first selected item as a VideoTemplateItem holding that path. Setup spans onAttach,
 * onViewCreated and onActivityCreated, in that order.
 */
package com.quadevo.facechanger.ui;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.ContextHolder;
import com.quadevo.facechanger.AppResources;
import com.quadevo.facechanger.ui.template.TemplateAdapter.VideoTemplateItem;
import com.quadevo.facechanger.ui.template.TemplateListAdapter;
import com.zhihu.matisse.internal.b.b;
import com.zhihu.matisse.internal.entity.Album;
import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.ui.a.a_2;

public class PlayOfflineFragment extends Fragment implements b.a_2, a_2.b, a_2.d {
    /**
     * Resolves a content Uri to a file path through its _data column. A null cursor, an empty
     * result or a missing column falls back to uri.getPath(), and any returned cursor is closed.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query(uri, new String[] { "_data" }, null, null, null);
        String path;
        if (cursor == null) {
            path = uri.getPath();
        } else {
            try {
                int index = cursor.getColumnIndex("_data");
                if (cursor.moveToFirst() && index >= 0) {
                    path = cursor.getString(index);
                } else {
                    path = uri.getPath();
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    private final b albumCollection = new b();
    private RecyclerView recyclerView;
    private a_2.b mediaLoadCallback;
    private a_2.d previewCallback;
    private com.zhihu.matisse.internal.entity.c selectionSpec = null;
    private a_2 mediaAdapter;
    private SelectionProvider selectionProvider;
    private com.zhihu.matisse.internal.b.c selectedItems = null;

    /**
     * Template list whose item comes from the shared selection; loadItems is left empty, so it
     * loads nothing of its own.
     */
    TemplateListAdapter selectionBar = new TemplateListAdapter() {
        @Override
        protected void loadItems() {

        }

        @Override
        public boolean hasSelection() {
            return selectedItems != null && !selectedItems.c();
        }

        @Override
        public TemplateItem getSelectedItem() {
            // Only the first selected item is used; with no selection it falls back to the base
            // adapter's choice.
            if (selectedItems != null && !selectedItems.c()) {
                VideoTemplateItem templateItem = new VideoTemplateItem();
                templateItem.videoUrl = getPathFromUri(getContext(), selectedItems.b().get(0).a());
                return templateItem;
            }
            return super.getSelectedItem();
        }
    };

    public PlayOfflineFragment() {
        selectionSpec = com.zhihu.matisse.internal.entity.c.a();
    }

    /**
     * Sets the host's action button from the selection test when the host is a PlaySelectActivity;
     * other hosts are left alone.
     */
    @Override
    public void a() {
        boolean hasSelection = selectedItems != null && !selectedItems.c();
        if (getActivity() instanceof PlaySelectActivity) {
            ((PlaySelectActivity)getActivity()).setActionButton(hasSelection);
        }
    }

    public void loadAlbum(Album album) {
        albumCollection.a(album, selectionSpec.k);
    }

    @Override
    public void a(Album album, Item item, int adapterPosition) {
        if (previewCallback != null) {
            previewCallback.a((Album)getArguments().getParcelable("extra_album"), item, adapterPosition);
        }
        String path = getPathFromUri(getContext(), item.c);
        Context app = ContextHolder.getAppContext();
        Intent intent = new Intent(getContext(), PreviewActivity.class);
        intent.putExtra("videoUrl",path);
        // The launch uses the application context, which needs FLAG_ACTIVITY_NEW_TASK to start an
        // activity; any exception from it is ignored.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            app.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public TemplateListAdapter getSelectionBar() {
        return selectionBar;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        selectedItems = selectionProvider.provideSelectedItemCollection();
        mediaAdapter = new a_2(getContext(), selectedItems, recyclerView);
        mediaAdapter.a((a_2.b) this);
        mediaAdapter.a((a_2.d) this);
        recyclerView.setHasFixedSize(true);
        // The column count is written into the shared spec before it sizes the grid layout and its
        // item spacing.
        selectionSpec.m = 3;
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), selectionSpec.m));
        recyclerView.addItemDecoration(new com.zhihu.matisse.internal.ui.widget.a_2(selectionSpec.m, 0, false));
        recyclerView.setAdapter(mediaAdapter);
        albumCollection.a(getActivity(), this);
    }

    @Override
    public void onAlbumMediaLoad(Cursor cursor) {
        mediaAdapter.a(cursor);
    }

    @Override
    public void onAlbumMediaReset() {
        mediaAdapter.a((Cursor) null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement SelectionProvider or attaching fails. The two adapter callback
        // types are optional and stay null when the host lacks them.
        if (!(context instanceof SelectionProvider)) {
            throw new IllegalStateException("Context must implement SelectionProvider.");
        }
        selectionProvider = (SelectionProvider)context;
        if (context instanceof a_2.b) {
            mediaLoadCallback = (a_2.b)context;
        }
        if (context instanceof a_2.d) {
            previewCallback = (a_2.d)context;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(AppResources.LayoutRes.fragment_play_offline, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        albumCollection.a();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recyclerView = (RecyclerView)view.findViewById(AppResources.IdRes.recycler_view);
    }

    public interface SelectionProvider {
        /**
         * Supplies the selection collection that the fragment shares with its grid adapter and
         * selectionBar.
         */
        com.zhihu.matisse.internal.b.c provideSelectedItemCollection();
    }
}
