package com.tencent.mtt.external.explore.ui.card.view;

import android.content.Context;

/** The feed rows' 1px line: the kit's {@link com.tencent.mtt.uifw2.base.ui.widget.DividerView}. */
public class DividerView extends com.tencent.mtt.uifw2.base.ui.widget.DividerView {
    public DividerView(Context context) {
        super(context);
    }
}
