package com.tencent.mtt.browser.bra.toolbar;

import android.content.Context;
import android.widget.FrameLayout;

import com.tencent.mtt.base.nativeframework.NativePage;

/** The bottom bar under the pages. */
public class Toolbar extends FrameLayout {
    public Toolbar(Context context) {
        super(context);
    }

    /** The inset a page leaves at its bottom for this bar: its height while the bar shows. */
    public int getBottomPadding(NativePage page, boolean bottomBarHidden) {
        return bottomBarHidden || getVisibility() != VISIBLE ? 0 : getHeight();
    }
}
