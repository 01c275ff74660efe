package com.tencent.mtt.game.internal.gameengine.loader;

/**
 * How a game package load goes, in order: onStart; then either onPackageReady (that version is
 * installed already) or download progress, onDownloadFinished, onInstallStarted, install
 * progress, onInstallFinished; then onCompleted. onFailed ends a load that cannot go on.
 */
public interface LoadCallback {
    void onStart();

    void onDownloadProgress(int percent);

    void onDownloadFinished();

    void onInstallStarted();

    void onInstallProgress(int percent);

    void onInstallFinished(int gamePkgVersion);

    void onPackageReady(int version);

    void onCompleted();

    /** errCode: ResourceLoader.ERR_*. */
    void onFailed(int errCode);
}
