package com.tencent.mtt.browser.update;

import android.text.TextUtils;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.downloadprovider.DownloadproviderHelper;
import com.tencent.mtt.browser.download.engine.DownloadInfo;
import com.tencent.mtt.browser.download.engine.DownloadTask;
import com.tencent.mtt.browser.download.facade.IBussinessDownloadService;
import com.tencent.mtt.browser.update.facade.IUpgradeService;
import com.tencent.mtt.qbcontext.core.QBContext;

import java.io.File;

/**
 * The app's upgrade package, downloaded by the download service from the upgrade server's address
 * (the setting {@link #URL_SETTING}, a system property; without it there is no upgrade to fetch).
 * The downloaded package is the service's completed task of that address, else a package put at
 * upgrade/upgrade.apk in the app's directory.
 */
@ServiceImpl(service = IUpgradeService.class, createMethod = CreateMethod.GET)
public class UpgradeService implements IUpgradeService {
    public static final String URL_SETTING = "upgrade.url";
    private static final UpgradeService INSTANCE = new UpgradeService();

    public static UpgradeService getInstance() {
        return INSTANCE;
    }

    private File packageFile() {
        DownloadTask task = DownloadproviderHelper.getDownloadedTask(System.getProperty(URL_SETTING));
        if (task != null && task.getFile().isFile()) {
            return task.getFile();
        }
        return new File(new File(FileUtils.getQQBrowserDir(), "upgrade"), "upgrade.apk");
    }

    @Override
    public boolean isPackageDownloaded() {
        return packageFile().isFile();
    }

    @Override
    public String getPackagePath() {
        return packageFile().getAbsolutePath();
    }

    @Override
    public void prepareDownload() {
        packageFile().getParentFile().mkdirs();
    }

    /** Starts the download of the upgrade package, unless it is already running. */
    @Override
    public void startDownload() {
        String url = System.getProperty(URL_SETTING);
        if (TextUtils.isEmpty(url) || DownloadproviderHelper.getNotCompletedDownloadTask(url) != null) {
            return;
        }
        DownloadInfo info = new DownloadInfo();
        info.url = url;
        QBContext.getInstance().getService(IBussinessDownloadService.class).startDownloadTask(info);
    }
}
