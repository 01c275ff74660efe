/*
 * Callback fired when an explore operation finishes; IExploreCameraService extends it.
 */
package com.tencent.mtt.external.explorerone.facade;

public interface ExploreCallback {

    public void onExploreDone();
}
