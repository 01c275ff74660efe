package com.tencent.mtt.external.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ExtensionImpl;
import com.tencent.mtt.base.functionwindow.FunctionWindow;
import com.tencent.mtt.base.functionwindow.FunctionWindowHost;
import com.tencent.mtt.base.functionwindow.IFuncwindowExtension;
import com.tencent.mtt.external.setting.defaultbrowser.DefaultBrowserPage;

/**
 * Opens the settings window for "function/setting" with the page its arguments name
 * ("showSecondView", or the page below it, "showthirdview", when given): none the top settings page,
 * 13 (and 100) the default-browser page, 25 the download path (the number the install page opens it
 * by), 44 the download and install settings (the number the download prompts open it by); a bundle
 * carrying "upgradeRsp" shows that upgrade. Null (nothing opens) for pages this app does not have.
 */
@ExtensionImpl(extension = IFuncwindowExtension.class, createMethod = CreateMethod.NEW, filters = {"function/setting"})
public class SettingFuncWndExt implements IFuncwindowExtension {
    static final int PAGE_INSTALL = 44;

    @Override
    public FunctionWindow createWindow(Context context, String url, FunctionWindowHost host) {
        if (!"function/setting".equals(url)) {
            return null;
        }
        Bundle args = host.getArguments() != null ? host.getArguments() : new Bundle();
        View page;
        if (args.getSerializable("upgradeRsp") != null) {
            page = new UpgradeInfoView(context, args);
        } else {
            switch (args.getInt("showthirdview", args.getInt("showSecondView"))) {
                case 0:
                    page = new MainSettingPage(context);
                    break;
                case 13:
                case 100:
                    page = new DefaultBrowserPage(context, args);
                    break;
                case 25:
                    page = new DownloadPathSettingView(context);
                    break;
                case PAGE_INSTALL:
                    page = new InstallSettingView(context, args, host);
                    break;
                default:
                    return null;
            }
        }
        return new SettingWindow(host, page);
    }
}
