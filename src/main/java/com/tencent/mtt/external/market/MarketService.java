package com.tencent.mtt.external.market;

import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.file.facade.IFileOpenManager;
import com.tencent.mtt.external.market.facade.IMarketService;
import com.tencent.mtt.external.market.facade.MarketCallback;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.io.File;

/**
 * Stand-in for an outside app market (the store app and its server, which are not carried): it is
 * never ready for silent or automatic installs and offers no kind of service; an app counts as
 * downloaded by the store when its package file ({@code <appId>.apk}) is in the store's directory.
 * Packages the browser downloaded go to the system installer.
 */
@ServiceImpl(service = IMarketService.class, createMethod = CreateMethod.GET)
public class MarketService implements IMarketService, IMarketService.ApkInstaller {
    private static final MarketService INSTANCE = new MarketService();

    public static MarketService getInstance() {
        return INSTANCE;
    }

    private MarketService() {
    }

    /** Where the store keeps downloaded packages. */
    public static File getDownloadDir() {
        return new File(FileUtils.getQQBrowserDir(), "market");
    }

    /** No store service answers here, so the store is never ready. */
    @Override
    public void prepare(StateCallback callback) {
        callback.onFailed(-1, "no store service");
    }

    /** The kinds are switched on the store's server; there is none to tell. */
    @Override
    public void setTypeEnabled(int type, boolean enabled) {
    }

    @Override
    public void checkAutoInstall(MarketCallback callback, boolean silent, boolean force) {
        callback.onFailed(-1, "no store service");
    }

    /** Without a store service no kind is offered. */
    @Override
    public boolean isTypeSupported(int type, Context context) {
        return false;
    }

    @Override
    public int getDownloadState(String appId) {
        if (appId == null) {
            return STATE_NONE;
        }
        return new File(getDownloadDir(), appId + ".apk").isFile() ? STATE_DOWNLOADED : STATE_NONE;
    }

    @Override
    public ApkInstaller getApkInstaller() {
        return this;
    }

    /** The system installer opens the package (as any file is opened, by its type). */
    @Override
    public void installApk(DownloadTask task, String taskId, Context context) {
        QBContext.getInstance().getService(IFileOpenManager.class).openFile(task.getFullFilePath());
    }
}
