/*
 * Adapts a capped list of ExploreItems to the editable recycler view. setItems fills the list, and
 * each row takes its view type and height from its item. onCreateContentView picks a card view by
 * type and onBindContentView hands the item to it. Description and score cards get this host so
 * they can call reportClick, which forwards the tap to the ActionListener as an add-interest
 * action.
 */
package com.tencent.mtt.external.explore.ui.feed.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.tencent.mtt.external.explore.ui.card.data.ImageItem;
import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;
import com.tencent.mtt.external.explore.ui.card.view.ExploreCardView;
import com.tencent.mtt.external.explore.ui.card2.ExploreViewFactory;
import com.tencent.mtt.external.explore.ui.common.AnimationConstants;
import com.tencent.mtt.external.explore.ui.h.b.scorecard.ScoreCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.DescCardView;
import com.tencent.mtt.external.explore.ui.h.b.textcard.TextCardView;
import com.tencent.mtt.external.explore.ui.list.view.BindableItemView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerView;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableViewHolder;
import com.tencent.mtt.uifw2.base.ui.editablerecyclerview.EditableRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The feed list's adapter: at most maxCount rows, each shown by the card view of its type (text,
 * description, score, picture). A row reports its tap here, which tells the action listener that the
 * user takes an interest in what was tapped.
 */
public class ExploreCardHost extends EditableRecyclerAdapter implements com.tencent.mtt.external.explore.ui.card.view.ExploreCardHost {
    /** addType 0 adds an interest in the named thing, 1 hides it. */
    public interface ActionListener {
        void onAction(int addType, String eName, String ePassId);
    }

    private final ArrayList<ExploreItem> items = new ArrayList<ExploreItem>();
    private final int maxCount;
    private ActionListener actionListener;

    /**
     * Edit mode of the list is set once here, and maxCount caps every later setItems call.
     */
    public ExploreCardHost(EditableRecyclerView listView, boolean editEnabled, int maxCount) {
        super(listView);
        listView.setEditEnabled(editEnabled);
        this.maxCount = maxCount;
    }

    public void setActionListener(ActionListener listener) {
        actionListener = listener;
    }

    public void setItems(List<ExploreItem> rows) {
        items.clear();
        // Rows beyond maxCount are dropped: 12 rows with maxCount 10 keep the first 10. The old
        // list is replaced, not appended to.
        items.addAll(rows.subList(0, Math.min(rows.size(), maxCount)));
    }

    @Override
    public int getContentItemCount() {
        return items.size();
    }

    @Override
    public int getContentItemViewType(int position) {
        // The value comes straight from the item and must match one of the FeedLoader TYPE_
        // constants for a card view to be made.
        return items.get(position).getType();
    }

    @Override
    public int getContentItemHeight(int position) {
        return items.get(position).getItemHeight();
    }

    @Override
    public EditableViewHolder onCreateContentView(ViewGroup parent, int viewType) {
        View view;
        // Only the description and score cards receive this host. The text card and the picture
        // view made by the factory are not given it.
        if (viewType == FeedLoader.TYPE_DESC) {
            view = new DescCardView(parent.getContext(), this);
        } else if (viewType == FeedLoader.TYPE_TEXT) {
            view = new TextCardView(parent.getContext());
        } else if (viewType == FeedLoader.TYPE_SCORE) {
            view = new ScoreCardView(parent.getContext(), this);
        } else if (viewType == FeedLoader.TYPE_IMAGE) {
            view = ExploreViewFactory.createView(parent.getContext(), 1, AnimationConstants.DEFAULT_SIZE_A,
                    AnimationConstants.DEFAULT_SIZE_B);
        } else {
            // Any other type gets no holder.
            return null;
        }
        EditableViewHolder holder = new EditableViewHolder();
        holder.contentView = view;
        return holder;
    }

    @Override
    public void onBindContentView(EditableViewHolder holder, int position, int viewType) {
        ExploreItem item = items.get(position);
        // Card views take any item. A view that is only a BindableItemView is bound just when the
        // item is an ImageItem, and is otherwise left unbound.
        if (holder.contentView instanceof ExploreCardView) {
            ((ExploreCardView) holder.contentView).bind(item, position);
        } else if (holder.contentView instanceof BindableItemView && item instanceof ImageItem) {
            ((BindableItemView) holder.contentView).bindItem((ImageItem) item, position);
        }
    }

    @Override
    public void reportClick(String srcType, String label) {
        if (actionListener != null) {
            // Always sends addType 0 (add interest), with the label as the entity name and srcType
            // as its pass id. With no listener set, the tap is dropped.
            actionListener.onAction(0, label, srcType);
        }
    }
}
