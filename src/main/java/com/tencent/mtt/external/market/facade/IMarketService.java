package com.tencent.mtt.external.market.facade;

import android.content.Context;

import com.tencent.common.manifest.annotation.Service;
import com.tencent.mtt.browser.download.engine.DownloadTask;

/** The app store: the state of its download of an app. */
@Service
public interface IMarketService {
    /** No store download of this app. */
    int STATE_NONE = 0;
    /** The store's download of this app is complete, ready to install. */
    int STATE_DOWNLOADED = 2;

    int getDownloadState(String appId);

    /** The answer to {@link #prepare}. */
    interface StateCallback extends MarketCallback {
    }

    /** Makes the store ready for silent installs; the callback hears whether it is. */
    void prepare(StateCallback callback);

    /** Switches a kind of store service on or off (2: automatic install). */
    void setTypeEnabled(int type, boolean enabled);

    /** Checks that automatic install can run; the callback hears whether it can. */
    void checkAutoInstall(MarketCallback callback, boolean silent, boolean force);

    /** Whether the store offers a kind of service: 1 installs by the store, 2 its server, 3 automatic install on. */
    boolean isTypeSupported(int type, Context context);

    /** Installs downloaded packages. */
    interface ApkInstaller {
        /** Offers the task's package to the system installer; taskId names the download. */
        void installApk(DownloadTask task, String taskId, Context context);
    }

    ApkInstaller getApkInstaller();

}
