/*
 * Lists the titles of visited pages, newest first, as checkable rows. The titles are read from the
 * history table once, in the constructor, so the list is a snapshot of that moment. Checked rows
 * are kept as positions in a set. onBindViewHolder uses that set to restore each row's check when
 * the RecyclerView reuses views.
 */
package com.tencent.mtt.browser.history.ui;

import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import com.tencent.mtt.base.functionwindow.FunctionWindowCallback;
import com.tencent.mtt.browser.bookmark.engine.BookmarkManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** The visited pages, newest first, from the browser database's {@code history} table; a tap checks a row. */
public class HistoryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final List<String> titles = new ArrayList<>();
    private final Set<Integer> checked = new HashSet<>();

    public HistoryListAdapter(HistoryListView view, boolean pickMode, FunctionWindowCallback callback) {
        // try-with-resources closes the cursor even if reading throws. Ordering by time descending
        // puts the latest visit at position 0.
        try (Cursor c = BookmarkManager.getInstance().getReadableDatabase().query("history", new String[]{"title"},
                null, null, null, null, "time DESC")) {
            while (c.moveToNext()) titles.add(c.getString(0));
        }
    }

    public int getHistoryCount() {
        return titles.size();
    }

    /**
     * The number of checked positions; getHistoryCount gives the total number of rows.
     */
    public int getCheckedCount() {
        return checked.size();
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(new CheckedTextView(parent.getContext())) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        final CheckedTextView row = (CheckedTextView) holder.itemView;
        row.setText(titles.get(position));
        // Views are recycled, so the check must be set from the set on every bind rather than left
        // over from the row's previous position.
        row.setChecked(checked.contains(position));
        row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // remove returns false when the position was not checked, so one tap toggles it: a
                // checked position is removed and an unchecked one is added.
                if (!checked.remove(position)) checked.add(position);
                row.setChecked(checked.contains(position));
            }
        });
    }
}
