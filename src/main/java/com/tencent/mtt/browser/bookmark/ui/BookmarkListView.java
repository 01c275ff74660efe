/*
 * A FrameLayout that stacks a vertical RecyclerView with an empty view, which by default is a
 * centred tip TextView, and shows exactly one of them. setAdapter registers an observer on the
 * adapter, so the choice is recomputed on setAdapter, on setCustomEmptyView and on a full
 * onChanged notification from the adapter; the observer overrides only onChanged.
 */
package com.tencent.mtt.browser.bookmark.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/** A list with a tip (or a custom view) shown in its place while the list is empty. */
public class BookmarkListView extends FrameLayout {
    final RecyclerView recyclerView;
    private final TextView emptyTip;
    private View emptyView;
    private RecyclerView.Adapter<?> adapter;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmpty();
        }
    };

    public BookmarkListView(Context context) {
        super(context);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        emptyTip = new TextView(context);
        emptyTip.setGravity(Gravity.CENTER_HORIZONTAL);
        // The tip is added after the list, so it sits above it; its width matches the parent and
        // its height wraps its content.
        addView(emptyTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The tip starts as the empty view, so the first setCustomEmptyView removes the tip from
        // the layout.
        emptyView = emptyTip;
    }

    public void setScrollBarEnabled(boolean enabled) {
        recyclerView.setVerticalScrollBarEnabled(enabled);
    }

    public void setEmptyTip(Drawable icon, String text) {
        emptyTip.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
        emptyTip.setText(text);
    }

    public void setEmptyTipOffset(int offset) {
        // Only the top padding is set, pushing the tip's icon and text down by that many pixels.
        emptyTip.setPadding(0, offset, 0, 0);
    }

    /** Shows the view instead of the tip while the list is empty. */
    public void setCustomEmptyView(View view) {
        // Whatever view is current is removed. After this, setEmptyTip and setEmptyTipOffset still
        // change the tip, but the tip is no longer shown.
        removeView(emptyView);
        emptyView = view;
        // No layout params are passed, so FrameLayout's defaults apply and the view fills the
        // frame.
        addView(view);
        updateEmpty();
    }

    public View getEmptyView() {
        return emptyView;
    }

    public void setAdapter(RecyclerView.Adapter<?> adapter) {
        // The old adapter is unregistered so its changes stop switching this view. The new adapter
        // must not be null, since the next line calls it.
        if (this.adapter != null) this.adapter.unregisterAdapterDataObserver(observer);
        this.adapter = adapter;
        adapter.registerAdapterDataObserver(observer);
        recyclerView.setAdapter(adapter);
        updateEmpty();
    }

    private void updateEmpty() {
        // No adapter counts as empty, so a custom empty view set before setAdapter is shown.
        boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        recyclerView.setVisibility(empty ? GONE : VISIBLE);
    }
}
