/*
 * Loads the root folder's bookmarks when the adapter is built and binds each one to a plain
 * CheckedTextView row. In edit mode a tap toggles that bookmark's id in a checked set, which
 * getCheckedInfo reports. Otherwise the tap passes the bookmark to the action listener, set
 * through setActionListener.
 */
package com.tencent.mtt.browser.bookmark.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tencent.mtt.base.functionwindow.FunctionWindowCallback;
import com.tencent.mtt.browser.bookmark.engine.Bookmark;
import com.tencent.mtt.browser.bookmark.engine.BookmarkManager;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The rows of one bookmark folder (the root); in edit mode a tap checks a row. */
public class BookmarkListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final FunctionWindowCallback callback;
    private final boolean editMode;
    private final List<Bookmark> bookmarks;
    /**
     * Holds bookmark ids rather than positions, so a check follows its bookmark into whichever
     * recycled view binds it.
     */
    private final Set<Integer> checked = new HashSet<>();
    private BookmarkActionListener actionListener;

    public BookmarkListAdapter(BookmarkListView listView, FunctionWindowCallback callback, boolean editMode) {
        this.callback = callback;
        this.editMode = editMode;
        // Read only here, so getItemCount and getTotalCount count the list as it was fetched at
        // construction.
        this.bookmarks = BookmarkManager.getInstance().getBookmarks(Bookmark.ROOT_ID);
    }

    public void setActionListener(BookmarkActionListener listener) {
        actionListener = listener;
    }

    public int getTotalCount() {
        return bookmarks.size();
    }

    /** {folders checked, rows checked}; the rows here are all bookmarks. */
    public int[] getCheckedInfo() {
        // The folder count is always 0 because only bookmarks are listed; for example, three
        // checked rows give {0, 3}.
        return new int[]{0, checked.size()};
    }

    @Override
    public int getItemCount() {
        return bookmarks.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CheckedTextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final Bookmark bookmark = bookmarks.get(position);
        final CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(bookmark.getName());
        // This is set on every bind because a recycled view still shows the check of the row it
        // held before.
        row.setChecked(checked.contains(bookmark.id));
        // A new listener is made for each bind, so it captures this position's bookmark and row.
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    // remove returns false when the id is absent, so one line toggles it: the
                    // first tap on id 5 adds it and a second tap removes it.
                    if (!checked.remove(bookmark.id)) checked.add(bookmark.id);
                    row.setChecked(checked.contains(bookmark.id));
                } else if (actionListener != null) {
                    actionListener.onBookmarkClicked(bookmark);
                }
            }
        });
    }
}
