package com.tencent.mtt.external.explorerone.camera.data;

/**
 * One row of a camera result list. The list asks each item for its row type, its height (0 wraps
 * the row's content) and the margin of its row.
 */
public abstract class ResultItem {

    /** The row type of the result list; -1 is the text row (source above translation). */
    public int getViewType() {
        return -1;
    }

    public int getHeight(int position) {
        return 0;
    }

    public int getMargin() {
        return 0;
    }
}
