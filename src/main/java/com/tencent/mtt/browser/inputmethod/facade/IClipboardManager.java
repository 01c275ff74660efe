/*
 * Service interface for putting text on the system clipboard.
 */
package com.tencent.mtt.browser.inputmethod.facade;

import com.tencent.common.manifest.annotation.Service;

/** The system clipboard. */
@Service
public interface IClipboardManager {
    void copyText(String text);
}
