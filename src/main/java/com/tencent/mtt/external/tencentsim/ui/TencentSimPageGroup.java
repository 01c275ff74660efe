package com.tencent.mtt.external.tencentsim.ui;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.settings.AppPreferences;

/**
 * The SIM plan's pages in a window: qb://tencentsim/status shows the data saved, qb://tencentsim/verify/
 * binds a phone number by SMS code, qb://tencentsim/qa shows the plan's questions and answers, a web page
 * whose address is the setting key_sim_qa_url (none set: the page stays empty).
 */
public class TencentSimPageGroup extends TempLayerWindow {
    public static final String URL_STATUS = "qb://tencentsim/status";
    public static final String URL_VERIFY = "qb://tencentsim/verify";
    public static final String URL_QA = "qb://tencentsim/qa";
    public static final String KEY_QA_URL = "key_sim_qa_url";

    public TencentSimPageGroup(Context context, WindowParams window) {
        super(context, window);
    }

    @Override
    public BrowserPage buildEntryPage(UrlRequest request) {
        String url = request.url == null ? "" : request.url.toLowerCase();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (url.startsWith(URL_STATUS)) {
            return new SimFlowSavingPage(context, params, this);
        }
        if (url.startsWith(URL_VERIFY)) {
            return new PhoneBindPage(context, params, this);
        }
        if (url.startsWith(URL_QA)) {
            PhoneBindWebPage page = new PhoneBindWebPage(context, new UrlRequest(request.url), this);
            page.loadUrl(request.url);
            return page;
        }
        return null;
    }

    /** The web address a page of the group loads for a URL: the FAQ's for qb://tencentsim/qa; web URLs as they are; else null. */
    public String resolveUrl(String url) {
        if (url == null) {
            return null;
        }
        if (url.toLowerCase().startsWith(URL_QA)) {
            return AppPreferences.getInstance().getString(KEY_QA_URL, null);
        }
        return url.startsWith("http://") || url.startsWith("https://") ? url : null;
    }
}
