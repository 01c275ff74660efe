package com.tencent.mtt.external.explore.ui.card.view;

import com.tencent.mtt.external.explore.ui.card.item.ExploreItem;

/** A feed row view that shows one {@link ExploreItem}. */
public interface ExploreCardView {
    void bind(ExploreItem item, int position);
}
