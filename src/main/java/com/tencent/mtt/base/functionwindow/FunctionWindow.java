package com.tencent.mtt.base.functionwindow;

import android.content.Intent;
import android.os.Bundle;

/**
 * A window opened by a {@code function/...} URL, built by the {@link IFuncwindowExtension} registered
 * for it and shown in a {@link FunctionWindowHost} over the browser windows of the host activity.
 */
public interface FunctionWindow {
    /** True to give the status bar {@link #getSystemBarColor()} while the window shows. */
    boolean shouldTintSystemBarColor();

    int getSystemBarColor();

    /** Called once the window is shown, after its first {@link #onStart}. */
    void startBusiness();

    /** The window comes to front; fromResume when the host activity resumes. */
    void onStart(boolean fromResume);

    /** The window leaves the front; fromResume when the host activity stops. */
    void onStop(boolean fromResume);

    void onReceiveInfo(Bundle bundle);

    /** The result of an activity started from the host activity. */
    void onRequestResult(int requestCode, int resultCode, Intent data);

    /** The function URL that opened it. */
    String getWindowId();

    /** True when the window took the back key itself; else the host closes it. */
    boolean onBackPressed(int fromEvent);

    boolean enableMenu();

    void onDestroy();
}
