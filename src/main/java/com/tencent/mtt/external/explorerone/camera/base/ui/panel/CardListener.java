package com.tencent.mtt.external.explorerone.camera.base.ui.panel;

/** Listener of the panel's cards: an action, a card or item click, or a panel event (object, code). */
public interface CardListener {
    void onAction(Object data, int action);

    void onCardClick(Object data, int index);

    void onItemClick(Object data, int index);

    void onEvent(Object event, int type);
}
