package com.tencent.mtt.external.audiofm.extension;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmDownloadPage;
import com.tencent.mtt.external.audiofm.ui.page.AudioFmPlayerPage;
import com.tencent.mtt.external.audiofm.ui.page.FmDownloadPage;
import com.tencent.mtt.external.audiofm.ui.page.FmFavoritesPage;
import com.tencent.mtt.external.audiofm.ui.page.FmHomePage;

/**
 * Serves qb://ext/audiofm* with the FM pages, in a page group ({@link TempLayerWindow}) on the window: a URL
 * with a "url" parameter opens the web player page on that address; qb://ext/audiofm/download opens the
 * downloads, or with an "albumId" parameter the album's track picker; qb://ext/audiofm/favorite the favourites;
 * any other the FM home. The request's extras are the page's arguments.
 */
@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://ext/audiofm*"})
public class AudioFmPageExt implements IQBUrlPageExtension {

    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url,
            NativePageListener listener) {
        TempLayerWindow group = new TempLayerWindow(context, window);
        Bundle extras = request.extras;
        Uri uri = Uri.parse(url);
        String path = uri.getPath() == null ? "" : uri.getPath();
        if (!TextUtils.isEmpty(uri.getQueryParameter("url"))) {
            AudioFmPlayerPage page = new AudioFmPlayerPage(context, group, extras);
            page.loadUrl(url);
            return page;
        } else if (path.startsWith("/audiofm/download") && !TextUtils.isEmpty(uri.getQueryParameter("albumId"))) {
            return new AudioFmDownloadPage(context, group, uri.getQueryParameter("albumId"), true, extras);
        } else if (path.startsWith("/audiofm/download")) {
            return new FmDownloadPage(context, group, extras);
        } else if (path.startsWith("/audiofm/favorite")) {
            return new FmFavoritesPage(context, group, extras);
        }
        return new FmHomePage(context, group, extras);
    }
}
