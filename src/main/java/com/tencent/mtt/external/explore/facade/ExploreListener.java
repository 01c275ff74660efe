package com.tencent.mtt.external.explore.facade;

/**
 * Explore event callback; one overload takes an int payload, the other any object.
 * A request's answer comes as onFailure (the request and its result code) or onSuccess (the request
 * and its answer), which a listener implements; the events go to the same two.
 */
public interface ExploreListener {

	public default void onExploreEvent(String eventName, int eventObj) {
		onFailure(eventName, eventObj);
	}

	public default void onExploreEvent(String eventName, Object eventObj) {
		onSuccess(eventName, eventObj);
	}

	public void onFailure(String url, int result);

	public void onSuccess(String url, Object response);

}
