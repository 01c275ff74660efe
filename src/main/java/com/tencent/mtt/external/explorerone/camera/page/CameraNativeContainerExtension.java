package com.tencent.mtt.external.explorerone.camera.page;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.common.utils.StringUtils;
import com.tencent.mtt.base.nativeframework.NativePageListener;
import com.tencent.mtt.browser.window.BrowserPage;
import com.tencent.mtt.browser.window.UrlRequest;
import com.tencent.mtt.browser.window.WindowParams;
import com.tencent.mtt.businesscenter.facade.IQBUrlPageExtension;
import com.tencent.mtt.external.explorerone.camera.CameraPageController;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.manager.CameraPanelManager;

@ExtensionImpl(extension = IQBUrlPageExtension.class, createMethod = CreateMethod.NEW, filters = {"qb://camera*"})
public class CameraNativeContainerExtension implements IQBUrlPageExtension {


    @Override
    public int getPageType(String url) {
        return 0;
    }

    @Override
    public BrowserPage createPage(Context context, UrlRequest request, WindowParams webWindow, String url, NativePageListener listener) {
        // Mode 2 is the default. For example, a start source of "home_page_pull" sets 1, while
        // "qrcode_icon", any other value or a missing value keeps 2.
        int mode = 2;
        if(request != null && request.getExtras() != null) {
            Bundle bundle = request.getExtras();
            bundle.getFloat("bundle_key_scale_ratio", 1.0f);
            String startFromWhere = bundle.getString("bundle_key_start_from_where");
            if(StringUtils.isStringEqual(startFromWhere, "home_page_pull")) {
                mode = 1;
            } else if(StringUtils.isStringEqual(startFromWhere, "qrcode_icon")) {
                // the QR code icon keeps the default mode
            }

            // Set only when the request carries extras; without them the panel manager's start
            // mode is not touched, even for a matching URL.
            CameraPanelManager.getInstance().setStartMode(mode);
        }

        if(!TextUtils.isEmpty(url) && url.startsWith("qb://camera")) {
            // Each matching request gets its own controller, which builds the entry page from the
            // request.
            return (new CameraPageController(context, webWindow)).buildEntryPage(request);
        }
        return null;
    }

    @Override
    public Bitmap getSnapshot(String url) {
        return null;
    }

}
