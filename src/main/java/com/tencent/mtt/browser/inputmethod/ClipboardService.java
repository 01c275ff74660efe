/*
 * Copies plain text to the system clipboard. There is one instance, created at class load and
 * returned by getInstance; the private constructor keeps any other from being made. Each copy
 * looks the clipboard up again from the app context.
 */
package com.tencent.mtt.browser.inputmethod;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

import com.tencent.common.manifest.annotation.CreateMethod;
import com.tencent.common.manifest.annotation.ServiceImpl;
import com.tencent.mtt.ContextHolder;
import com.tencent.mtt.browser.inputmethod.facade.IClipboardManager;

/** Puts text on the system clipboard of the app context. */
@ServiceImpl(service = IClipboardManager.class, createMethod = CreateMethod.GET)
public class ClipboardService implements IClipboardManager {

    private static final ClipboardService INSTANCE = new ClipboardService();

    private ClipboardService() {
    }

    public static ClipboardService getInstance() {
        return INSTANCE;
    }

    @Override
    public void copyText(String text) {
        ClipboardManager clipboard = (ClipboardManager) ContextHolder.getAppContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip's label is null, and the new clip takes the place of whatever was on the
        // clipboard.
        clipboard.setPrimaryClip(ClipData.newPlainText(null, text));
    }
}
