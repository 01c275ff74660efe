package com.tencent.mtt.browser.security;

import android.app.Activity;
import android.view.View;

import com.tencent.common.threadpool.BrowserExecutorSupplier;
import com.tencent.common.utils.UrlUtils;
import com.tencent.common.wup.IWUPRequestCallBack;
import com.tencent.common.wup.WUPRequestBase;
import com.tencent.common.wup.WUPResponseBase;
import com.tencent.common.wup.WUPTaskProxy;
import com.tencent.mtt.base.wup.WUPRequest;
import com.tencent.mtt.browser.bra.addressbar.AddressBarView;
import com.tencent.mtt.browser.bra.addressbar.SearchController;
import com.tencent.mtt.browser.security.facade.ISecurityManager;
import com.tencent.mtt.browser.security.facade.SecurityCheckListener;
import com.tencent.mtt.browser.security.facade.SecurityInfo;
import com.tencent.mtt.browser.window.BrowserPage2;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The safety check of a web page the host loads: the security server's unsafe-URL lists for the URL (servant
 * "security", "getUrlLists") go to the security service, which then checks the page (afresh when the server
 * answered, else from what it knows). An unsafe page shows the warning dialog, or the danger tip once the user
 * chose to open its host anyway; a safe page shows the safe tip. The next page's check replaces the tip.
 */
public class PageSecurityCheck implements SecurityCheckListener, IWUPRequestCallBack {
    /** The tip's source for a page load. */
    static final int SOURCE_PAGE = 1;
    /** The tip of the last page checked. */
    private static SafetyTipPopup tip;
    /** The check of the page the user opened last. */
    private static volatile PageSecurityCheck latest;

    private final Activity activity;
    private final BrowserPage2 window;
    private final String url;

    private PageSecurityCheck(Activity activity, BrowserPage2 window, String url) {
        this.activity = activity;
        this.window = window;
        this.url = url;
    }

    public static void start(Activity activity, BrowserPage2 window, String url) {
        if (activity == null || url == null) {
            return;
        }
        PageSecurityCheck check = new PageSecurityCheck(activity, window, url);
        latest = check;
        WUPRequest request = new WUPRequest("security", "getUrlLists");
        request.put("url", url);
        request.setRequestCallBack(check);
        WUPTaskProxy.send(request);
    }

    @Override
    public void onWUPTaskSuccess(WUPRequestBase request, WUPResponseBase response) {
        final Map<Integer, ArrayList<String>> lists = new HashMap<>();
        Object answered = response.get("lists");
        if (answered instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) answered).entrySet()) {
                ArrayList<String> urls = new ArrayList<>();
                for (Object item : (List<?>) entry.getValue()) {
                    urls.add(String.valueOf(item));
                }
                lists.put(Integer.valueOf(String.valueOf(entry.getKey())), urls);
            }
        }
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                service().updateUrlLists(lists);
                check(true);
            }
        });
    }

    @Override
    public void onWUPTaskFail(WUPRequestBase request) {
        BrowserExecutorSupplier.forMainThreadTasks().execute(new Runnable() {
            @Override
            public void run() {
                check(false);
            }
        });
    }

    private static ISecurityManager service() {
        return QBContext.getInstance().getService(ISecurityManager.class);
    }

    private void check(boolean fresh) {
        if (!activity.isFinishing()) {
            service().checkUrl(1, url, null, null, SOURCE_PAGE, this, fresh);
        }
    }

    @Override
    public void onSecurityChecked(SecurityInfo info) {
        if (this != latest) {
            return;
        }
        if (tip != null && tip.isShowing()) {
            tip.dismiss();
        }
        if (info.level == SecurityInfo.LEVEL_DANGER) {
            if (service().shouldWarn(UrlUtils.getHost(url))) {
                service().showWarningDialog(activity, window, url, false);
            } else {
                showTip(SafetyTipPopup.PageType.DANGER_PAGE_DEFAULT);
            }
        } else if (info.level == SecurityInfo.LEVEL_SAFE) {
            showTip(SafetyTipPopup.PageType.SAFE_PAGE);
        }
    }

    /** The tip drops down from the address bar while it shows, else from the window. */
    private void showTip(SafetyTipPopup.PageType type) {
        AddressBarView bar = SearchController.getInstance().getAddressBarView();
        View anchor = bar != null && bar.getVisibility() == View.VISIBLE ? bar : window;
        tip = new SafetyTipPopup(activity, type, SOURCE_PAGE, null, url);
        tip.show(anchor);
    }
}
