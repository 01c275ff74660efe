package com.tencent.mtt.video.editor.app.shoot;

/** What MaterialLoadPresenter shows while the default music and prop are readied. */
public interface MaterialLoadView {
    void onReady();

    void showError(String message);

    void showToast(String message);

    void showProgress(String message);
}
