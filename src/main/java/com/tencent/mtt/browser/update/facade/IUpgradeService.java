package com.tencent.mtt.browser.update.facade;

import com.tencent.common.manifest.annotation.Service;

/** The app's own upgrade package: download it, then install it from its path. */
@Service
public interface IUpgradeService {
    boolean isPackageDownloaded();

    String getPackagePath();

    void prepareDownload();

    void startDownload();
}
