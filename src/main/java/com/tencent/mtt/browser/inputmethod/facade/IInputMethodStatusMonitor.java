package com.tencent.mtt.browser.inputmethod.facade;

import com.tencent.common.manifest.annotation.Service;

/** Whether the soft keyboard is showing over the host activity. */
@Service
public interface IInputMethodStatusMonitor {
    int STATUS_HIDDEN = 0;
    int STATUS_SHOWN = 1;

    boolean isInputMethodShowing();

    /** Told when the keyboard comes or goes, and of the window area left visible on each layout. */
    interface StatusListener {
        /** Told as onInputMethodShow/onInputMethodHide unless overridden. */
        default void onInputMethodStatusChanged(int status) {
            onStatusChanged(status);
        }

        /** Other name of {@link #onInputMethodStatusChanged}. */
        default void onStatusChanged(int status) {
            if (status == STATUS_SHOWN) {
                onInputMethodShow();
            } else {
                onInputMethodHide();
            }
        }

        default void onInputMethodLayout(int left, int top, int right, int bottom) {
            onBoundsChanged(left, top, right, bottom);
        }

        /** Other name of {@link #onInputMethodLayout}. */
        default void onBoundsChanged(int left, int top, int right, int bottom) {
            onInputMethodSizeChanged(left, top, right, bottom);
        }

        default void onInputMethodShow() {
        }

        default void onInputMethodHide() {
        }

        default void onInputMethodSizeChanged(int left, int top, int right, int bottom) {
        }
    }

    void addStatusListener(StatusListener listener);

    void removeStatusListener(StatusListener listener);

    /** Told of each change of the keyboard: its state before and after (STATUS_*), then the state now twice. */
    interface Listener extends StatusListener {
        void onInputMethodChanged(int oldMode, int newMode, int newInputMethodState, int activeInputMethodState);

        @Override
        default void onInputMethodStatusChanged(int status) {
            onInputMethodChanged(status == STATUS_SHOWN ? STATUS_HIDDEN : STATUS_SHOWN, status, status, status);
        }
    }

}
