/*
 * Pair of callbacks invoked when the explore view is hidden or shown.
 */
package com.tencent.mtt.external.explorerone.facade;

public interface ExploreLifecycleListener {
    void onHide();

    void onShow();
}
