package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerHost;

/**
 * The SIM plan's pages in a window: qb://tencentsim/status shows the data saved, qb://tencentsim/verify/
 * binds a phone number by SMS code.
 */
public class TencentSimPageGroup extends TempLayerHost {
    public static final String URL_STATUS = "qb://tencentsim/status";
    public static final String URL_VERIFY = "qb://tencentsim/verify";

    public TencentSimPageGroup(Context context, WindowParams window) {
        super(context, window);
    }

    @Override
    public BrowserPage buildEntryPage(UrlRequest request) {
        String url = request.url == null ? "" : request.url.toLowerCase();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
        if (url.startsWith(URL_STATUS)) {
            return new SimFlowSavingPage(context, params, this);
        }
        if (url.startsWith(URL_VERIFY)) {
            return new PhoneBindPage(context, params, this);
        }
        return null;
    }
}
