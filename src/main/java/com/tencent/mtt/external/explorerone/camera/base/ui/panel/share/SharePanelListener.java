package com.tencent.mtt.external.explorerone.camera.base.ui.panel.share;

/**
 * The host of a share card. The card asks it in which mode it is shown: on the share page
 * (SHARE_PAGE) the card offers its editing and place controls, elsewhere it only shows.
 */
public interface SharePanelListener {
    int PREVIEW = 0;
    int SHARE_PAGE = 1;

    int getPageMode();
}
