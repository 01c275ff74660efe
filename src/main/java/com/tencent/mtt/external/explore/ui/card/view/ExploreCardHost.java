package com.tencent.mtt.external.explore.ui.card.view;

/** The feed list that holds the rows, as the rows report taps to it. */
public interface ExploreCardHost {
    /** A tap on a row from the source srcType; label names what was tapped. */
    void reportClick(String srcType, String label);
}
