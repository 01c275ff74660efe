package com.tencent.mtt.external.market.facade;

import com.tencent.common.manifest.annotation.Service;

/** The app store: the state of its download of an app. */
@Service
public interface IMarketService {
    /** No store download of this app. */
    int STATE_NONE = 0;
    /** The store's download of this app is complete, ready to install. */
    int STATE_DOWNLOADED = 2;

    int getDownloadState(String appId);

    /** The same as getDownloadState. */
    default int getAppState(String appId) {
        return getDownloadState(appId);
    }
}
