/*
 * Builds the native page for a matched address by handing a request to a new PageManager made for
 * the given context and window; its entry page is what the browser shows.
 */
package com.tencent.mtt.video.editor.app.page;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;

/** Opens qb://videorecord addresses in a window: the editor's page stack with the address's page. */
@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://videorecord*"})
public class VideoRecordPageExt implements IQBUrlPageExtension {

    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url, NativePageListener listener) {
        // A missing request is rebuilt from the url alone, so buildEntryPage is always given a
        // request.
        if (request == null) {
            request = new UrlRequest(url);
        }
        // A new PageManager is made per call, so each opened window gets its own page stack.
        return new PageManager(context, window).buildEntryPage(request);
    }
}
