package com.tencent.mtt.browser.window;

/** The name some pages use for {@link WindowTypes}: {@code WebPage.AnimationType} and {@code WebPage.InstType} are its types. */
public final class WebPage extends WindowTypes {
    private WebPage() {
    }
}
