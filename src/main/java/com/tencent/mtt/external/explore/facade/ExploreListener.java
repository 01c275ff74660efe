package com.tencent.mtt.external.explore.facade;

/**
 * Explore event callback; one overload takes an int payload, the other any object.
 */
public interface ExploreListener {

	public void onExploreEvent(String eventName, int eventObj);

	public void onExploreEvent(String eventName, Object eventObj);


}
