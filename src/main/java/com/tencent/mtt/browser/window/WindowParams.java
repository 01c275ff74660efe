package com.tencent.mtt.browser.window;

/** The host window as page containers (TempLayerWindow) receive it; {@link BrowserWebViewClient} is its full form. */
public interface WindowParams {
}
