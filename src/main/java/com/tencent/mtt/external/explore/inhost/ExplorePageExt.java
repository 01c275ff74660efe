/*
 * Routes the explore container's URLs to pages. The filter is ExploreHostImpl.URL followed by a
 * wildcard, so it also matches the "?type=" form that openExplore loads.
 */
package com.tencent.mtt.external.explore.inhost;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;
import com.tencent.mtt.external.explore.facade.IExploreServiceZ;
import com.tencent.mtt.qbcontext.core.QBContext;

/** Serves the explore container's URL with the page the explore service makes for it. */
@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {ExploreHostImpl.URL + "*"})
public class ExplorePageExt implements IQBUrlPageExtension {
    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url, NativePageListener listener) {
        // Building the page is left entirely to the explore service. The UrlRequest is not passed
        // on, so any query only reaches the page inside the url string.
        return QBContext.getInstance().getService(IExploreServiceZ.class).createExploreWindow(context, window, url, listener);
    }
}
