package com.tencent.mtt.browser.window;

/** The host window as page extensions receive it; {@link BrowserWebViewClient} is its full form. */
public interface WebWindow extends WindowParams {
}
