/*
 * Page factory registered for the voice and explorerone URL filters. For voice URLs it copies
 * query parameters into an ExplorerPageParams; any other URL keeps the defaults. It then builds an
 * ExplorerContainer on the main activity and returns that container's entry page, a
 * VoiceExplorePage, which keeps the container as its host.
 */
package com.tencent.mtt.external.explorerone.inhost;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.common.utils.UrlUtils;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;

import app.regions.SettingResIds;

import java.util.Map;

@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://ext/voice*", "qb://explorerone*"})

public class ExplorerPageExt implements IQBUrlPageExtension {

    @Override
    public BrowserPage createPage(Context context, UrlRequest urlRequest, WindowParams windowParams,
                         String url, NativePageListener pageExtSwitchListener) {

        ExplorerPageParams params = new ExplorerPageParams();
        String ext = "qb://ext/voice";
        // Only URLs containing the voice path are parsed. The explorerone URL loaded by
        // ExploreServiceImpl skips this block, so its page gets default params.
        if(urlRequest.url.contains(ext)){
                Map<String, String> map = UrlUtils.getUrlParam(urlRequest.url);
                 for(Map.Entry<String ,String >entry : map.entrySet() ){
                     // The keys cross over: from sets openType and opentype sets mode. For
                     // example, from=1 and opentype=2 give openType 1 and mode 2, while a
                     // non-numeric value leaves the default in place.
                     if(TextUtils.equals(entry.getKey(),ExplorerPageParams.KEY_FROM)){
                         params.openType = ExplorerPageParams.parseIntOrDefault(entry.getValue().trim(), ExplorerPageParams.TYPE_DEFAULT);
                     }
                     if(TextUtils.equals(entry.getKey(),ExplorerPageParams.KEY_OPEN_TYPE)){
                         params.mode = ExplorerPageParams.parseIntOrDefault(entry.getValue().trim(), ExplorerPageParams.MODE_DEFAULT);
                     }
                     if(TextUtils.equals(entry.getKey(),ExplorerPageParams.KEY_PARAM)){
                         params.param = UrlUtils.getUrlParamValue(url, ExplorerPageParams.KEY_PARAM);
                     }
                 }
        }
        // The container is built on the main activity rather than on the context argument.
        ExplorerContainer   tempLayerWindow = new ExplorerContainer(com.tencent.mtt.base.functionwindow.FunctionWindowManager.getInstance().getMainActivity(), params, windowParams);
        return tempLayerWindow.buildEntryPage(urlRequest);

    }

    @Override
    public int getUrlType(String s) {
        // Every URL handled here reports type 0.
        return 0;
    }

    @Override
    public Bitmap getPageIcon(String url) {
        return ResourceUtils.getBitmap(SettingResIds.settingIcon67);
    }
}
