package com.tencent.mtt.base.functionwindow;

import android.content.Intent;
import android.os.Bundle;

/** A full-screen feature window shown by a {@link FunctionWindowHost}. */
public interface FunctionWindow {
    /** Builds the content (the host's arguments are there). */
    void startBusiness();

    void onStart(boolean fromResume);

    void onStop(boolean fromResume);

    void onReceiveInfo(Bundle bundle);

    void onRequestResult(int requestCode, int resultCode, Intent data);

    String getWindowId();

    /** True when the window used the back press itself. */
    boolean onBackPressed(int fromEvent);

    boolean enableMenu();

    void onDestroy();

    boolean shouldTintSystemBarColor();

    int getSystemBarColor();
}
