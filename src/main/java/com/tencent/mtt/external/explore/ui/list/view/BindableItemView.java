package com.tencent.mtt.external.explore.ui.list.view;

import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;

/** A list row view that shows one feed item at a position. */
public interface BindableItemView {
    void bindItem(ExploreItem item, int position);
}
