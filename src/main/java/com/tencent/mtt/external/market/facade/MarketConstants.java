package com.tencent.mtt.external.market.facade;

/** Store app ids (the app's package name). */
public final class MarketConstants {
    /** The security app the browser offers for URL protection. */
    public static final String SECURITY_APP_ID = "com.tencent.qqpimsecure";

    private MarketConstants() {
    }
}
