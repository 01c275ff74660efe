/*
 * Shows favorite records in an editable recycler view, with one tappable header above the rows.
 * setItems copies records into the adapter's own list and refreshes it. Each row is a
 * FavoriteItemView bound with the shared padding, the caller's listener and its record. The header
 * is built once, appears only while there is at least one item, and its text calls restoreLastPage
 * on the current player page.
 */
package com.tencent.mtt.external.audiofm.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.regions.MenuResIds;
import app.regions.ToolbarResIds;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.db.user.FavoriteRecord;
import com.tencent.mtt.external.audiofm.data.AudioFMHolder;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage2;
import com.tencent.mtt.external.audiofm.ui.widget.FavoriteItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources.DimenRes;

import java.util.ArrayList;
import java.util.List;

public class FavoriteAdapter extends EditableRecyclerAdapter {
    /**
     * 70dp converted to pixels once when the class loads. Both getHeaderHeight and the header
     * layout use it, so the two agree.
     */
    private static final int headerHeight = ResourceUtils.dip2px(70);

    private List<FavoriteRecord> items;
    private Context context;
    private int horizontalPadding;
    private int itemHeight;
    private FavoriteItemView.FavoriteItemListener listener;
    private QBFrameLayout headerView;

    public FavoriteAdapter(EditableRecyclerView controller, final Context context,
                           FavoriteItemView.FavoriteItemListener listener) {
        super(controller);
        this.context = context;
        items = new ArrayList<>();
        horizontalPadding = ResourceUtils.dip2px(16);
        itemHeight = ResourceUtils.getDimensionPixelSize(DimenRes.favoriteItemHeight);

        this.listener = listener;
    }

    @Override
    public int getHeaderCount() {
        // items is set in the constructor, so this gives 1 for a non-empty list and 0 for an empty
        // one.
        return items != null && items.size() > 0 ? 1 : 0;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public EditableViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = new FavoriteItemView(context);
        return holder;
    }

    @Override
    public void onBindViewHolder(EditableViewHolder holder, int position, int type) {
        FavoriteItemView v = (FavoriteItemView) holder.contentView;
        // Holders are reused, so selectability, padding, listener and data are all set again on
        // every bind.
        v.setSelectable(true);
        v.setPadding(horizontalPadding, 0, horizontalPadding, 0);
        v.setListener(listener);
        v.setData(items.get(position));
    }

    /**
     * Replaces the contents; a null argument leaves the list empty, which also hides the header.
     */
    public void setItems(List<FavoriteRecord> items) {
        this.items.clear();
        if (items != null) {
            this.items.addAll(items);
        }
        notifyDataChanged();
    }

    @Override
    public int getHeaderHeight(int index) {
        return headerHeight;
    }

    @Override
    public int getItemHeight(int position) {
        return itemHeight;
    }

    @Override
    public View createHeaderView(int index) {
        // The header is built on the first call and the same view is returned afterwards.
        if (headerView == null) {
            headerView = new QBFrameLayout(context);
            headerView.setBackgroundIds(0, 0, 0, ToolbarResIds.toolbarIcon34);

            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, headerHeight);
            QBTextView textView = new QBTextView(context);
            textView.setTextSizePx(ResourceUtils.getDimensionPixelSize(MenuResIds.menuIcon170));
            textView.setTextColorId(ToolbarResIds.toolbarIcon06);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Uses the player page held by AudioFMHolder; if there is none, the tap does
                    // nothing.
                    AudioFmPlayerPage2 page = AudioFMHolder.getInstance().getPlayerPage();
                    if (page != null) {
                        page.restoreLastPage();
                    }
                }
            });
            textView.setText("添加收藏");
            FrameLayout.LayoutParams param2 = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            headerView.addView(textView, param2);

            // The container gets the fixed header height, and the text view inside fills it.
            headerView.setLayoutParams(params);
        }
        return headerView;
    }
}
