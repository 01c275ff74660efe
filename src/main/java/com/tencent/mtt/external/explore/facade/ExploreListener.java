package com.tencent.mtt.external.explore.facade;

/**
 * Explore event callback; one overload takes an int payload, the other any object.
 * A request's answer comes as the same two calls under the names onFailure (the request and its
 * result code) and onSuccess (the request and its answer); a listener overrides either name.
 */
public interface ExploreListener {

	public default void onExploreEvent(String eventName, int eventObj) {
		onFailure(eventName, eventObj);
	}

	public default void onExploreEvent(String eventName, Object eventObj) {
		onSuccess(eventName, eventObj);
	}

	public default void onFailure(String url, int result) {
		onExploreEvent(url, result);
	}

	public default void onSuccess(String url, Object response) {
		onExploreEvent(url, (Object) response);
	}

}
