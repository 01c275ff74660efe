package com.tencent.mtt.external.audiofm.ui.page;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.NativePage;
import com.tencent.mtt.browser.window.templayer.TempLayerWindow;

/**
 * An FM page: a native page that the FM home also shows as a tab's content, and that passes skin, image-setting
 * and closing changes on.
 */
public abstract class AudioFMPage extends NativePage {
    protected AudioFMPage(Context context, FrameLayout.LayoutParams params, TempLayerWindow host, int displayMode) {
        super(context, params, host, displayMode);
    }

    /** Goes back to the page shown before this one. */
    public abstract void restoreLastPage();
}
