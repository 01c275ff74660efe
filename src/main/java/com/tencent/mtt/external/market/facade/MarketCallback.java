package com.tencent.mtt.external.market.facade;

/** The answer of the app store to a request: ready, or failed with a code and a message. */
public interface MarketCallback {
    void onStateReady();

    void onFailed(int code, String message);
}
