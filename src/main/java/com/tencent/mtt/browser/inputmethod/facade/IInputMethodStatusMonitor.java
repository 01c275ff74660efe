package com.tencent.mtt.browser.inputmethod.facade;

import com.tencent.common.manifest.annotation.Service;

/** Whether the soft keyboard is showing over the host activity. */
@Service
public interface IInputMethodStatusMonitor {
    boolean isInputMethodShowing();
}
