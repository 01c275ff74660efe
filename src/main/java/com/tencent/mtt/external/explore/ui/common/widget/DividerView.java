package com.tencent.mtt.external.explore.ui.common.widget;

import android.content.Context;

/** The explore toolbars' name of the kit's divider line of a given colour (ARGB). */
public class DividerView extends com.tencent.mtt.uifw2.base.ui.widget.DividerView {
    public DividerView(Context context, int color) {
        super(context, color);
    }
}
