package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

import com.tencent.mtt.external.explorerone.camera.model.CardData2;

/**
 * A card view of the camera panels: it takes the panel's listener and shows one CardData2. The
 * cards use three names for the listener setter and two for the binder; each card implements one
 * name of each, and the others pass on to it.
 */
public interface CardHost {

    default void setListener(CardListener listener) {
        setItemListener(listener);
    }

    default void setItemListener(CardListener listener) {
        onPanelEvent(listener);
    }

    default void onPanelEvent(CardListener listener) {
        setListener(listener);
    }

    default void bindData(CardData2 data) {
        bindItem(data);
    }

    default void bindItem(CardData2 data) {
        bindData(data);
    }
}
