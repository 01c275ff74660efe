package com.tencent.mtt.external.tencentsim;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;
import com.tencent.mtt.external.tencentsim.ui.TencentSimPageGroup;

/** Serves qb://tencentsim/... (the SIM pages' own links and their restore URLs) with the SIM page group. */
@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://tencentsim*"})
public class TencentSimPageExt implements IQBUrlPageExtension {

    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url,
            NativePageListener listener) {
        // A fresh page group is made per request; the url and listener arguments are not used
        // here, only the request is passed on.
        return new TencentSimPageGroup(context, window).buildEntryPage(request);
    }
}
