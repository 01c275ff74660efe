package com.tencent.mtt.external.explorerone.camera.base.ui.panel.cards;

import com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager.CardPanelController;

/** Sizes of the panel cards. */
public class CardDimens {
    public static class Sizes {
        /** Width of one card: the card pager's page width. */
        public static final int cardWidth = CardPanelController.PAGE_WIDTH;
    }
}
