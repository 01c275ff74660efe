package com.tencent.mtt.external.explore.ui.widget.divider;

import android.content.Context;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;

/** The explore cards' name of the kit's divider line, in the divider colour. */
public class DividerView extends com.tencent.mtt.uifw2.base.ui.widget.DividerView {
    public DividerView(Context context) {
        super(context, ResourceUtils.getColor(AppResources.ColorRes2.divider));
    }
}
