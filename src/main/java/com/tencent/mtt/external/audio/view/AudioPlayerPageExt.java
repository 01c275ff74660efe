package com.tencent.mtt.external.audio.view;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;

/** Serves qb://audioplayer* (AudioPlayerDialogController, the media notification's tap) with the player panel. */
@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://audioplayer*"})
public class AudioPlayerPageExt implements IQBUrlPageExtension {

    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams window, String url,
            NativePageListener listener) {
        // A new page is made per request. It registers its own scene listener and drops it on
        // destroy.
        return new AudioPlayerPage(context, url);
    }
}
