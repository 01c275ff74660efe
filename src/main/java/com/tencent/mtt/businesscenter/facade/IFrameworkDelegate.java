package com.tencent.mtt.businesscenter.facade;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.browser.window.UrlRequest;

/** Opens URLs in the browser host and closes it. */
@Service
public interface IFrameworkDelegate {
    void doLoad(UrlRequest request);

    void doExitAppManually();
}
