package com.tencent.mtt.webviewextension;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.browser.window.UrlRequest;

/** Lets a web extension see window opens. */
@Extension
public interface WebExtension {
    boolean needShowToastWhenOpenWindow(byte windowType);

    void onOpenUrlInCurWindow(UrlRequest request);
}
