/*
 * An extension overrides only what it supports. Every method has a default: null for the page,
 * icon and snapshot, and 0 for both types. An implementation that overrides nothing therefore
 * builds no page.
 */
package com.tencent.mtt.businesscenter.facade;

import android.content.Context;
import android.graphics.Bitmap;

import com.tencent.common.manifest.annotation.Extension;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;

/** Builds the page for the URLs that its {@code @ExtensionImpl} filters match, in the host window given. */
@Extension
public interface IQBUrlPageExtension {
    default BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url, NativePageListener listener) {
        return null;
    }

    /**
     * 0 is the default answer for any URL, whatever the extension's filters matched.
     */
    default int getPageType(String url) {
        return 0;
    }

    default int getUrlType(String url) {
        return 0;
    }

    default Bitmap getPageIcon(String url) {
        return null;
    }

    default Bitmap getSnapshot(String url) {
        return null;
    }
}
