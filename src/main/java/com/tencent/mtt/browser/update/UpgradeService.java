package com.tencent.mtt.browser.update;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.common.utils.FileUtils;
import com.tencent.mtt.browser.update.facade.IUpgradeService;

import java.io.File;

/**
 * The app's upgrade package, kept as upgrade/upgrade.apk in the app's directory. No upgrade server
 * exists here (there is never an update), so a download fetches nothing; a package put there counts
 * as downloaded.
 */
@ServiceImpl(service = IUpgradeService.class, createMethod = CreateMethod.GET)
public class UpgradeService implements IUpgradeService {
    private static final UpgradeService INSTANCE = new UpgradeService();

    public static UpgradeService getInstance() {
        return INSTANCE;
    }

    private File packageFile() {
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

    @Override
    public void startDownload() {
        // no upgrade server: nothing to fetch
    }
}
