package com.tencent.mtt.external.explorerone.common.dobby;

import android.view.View;

/** What the assistant window asks of the page content it shows. */
public interface DobbyController {
    void setInputMode(int mode);

    void onDeactive(int reason);

    void destroy();

    View getView();

    void goBack();

    boolean canGoBack();

    void onStart();

    void onStop();
}
