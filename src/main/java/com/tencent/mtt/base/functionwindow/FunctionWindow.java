package com.tencent.mtt.base.functionwindow;

import android.content.Intent;
import android.os.Bundle;

/**
 * A window opened by a {@code function/...} URL, built by the {@link IFuncwindowExtension} registered
 * for it and shown in a {@link FunctionWindowHost} over the browser windows of the host activity. A
 * window that does nothing on an event keeps the empty default.
 */
public interface FunctionWindow {
    /** True to give the status bar {@link #getSystemBarColor()} while the window shows. */
    default boolean shouldTintSystemBarColor() {
        return false;
    }

    default int getSystemBarColor() {
        return 0;
    }

    /** Called once the window is shown, after its first {@link #onStart}. */
    default void startBusiness() {
    }

    /** The window comes to front; fromResume when the host activity resumes. */
    default void onStart(boolean fromResume) {
    }

    /** The window leaves the front; fromResume when the host activity stops. */
    default void onStop(boolean fromResume) {
    }

    default void onReceiveInfo(Bundle bundle) {
    }

    /** The result of an activity started from the host activity. */
    default void onRequestResult(int requestCode, int resultCode, Intent data) {
    }

    /** The function URL that opened it. */
    String getWindowId();

    /** True when the window took the back key itself; else the host closes it. */
    default boolean onBackPressed(int fromEvent) {
        return false;
    }

    default boolean enableMenu() {
        return false;
    }

    default void onDestroy() {
    }
}
