/*
 * Service interface whose one method hands an IX5WebView to its implementation.
 */
package com.tencent.mtt.browser.qbbar.facade;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.smtt.export.internal.interfaces.IX5WebView;

@Service
public interface IQBBarService {

    void setWebView(IX5WebView webView);
}
