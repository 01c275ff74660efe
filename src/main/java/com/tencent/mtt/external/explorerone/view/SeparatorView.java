package com.tencent.mtt.external.explorerone.view;

import android.content.Context;
import android.view.View;

import com.quadevo.facechanger.AppResources;
import com.tencent.mtt.base.resource.ResourceUtils;

/** A line between the rows of a card, in the separator colour; its size is given by its layout params. */
public class SeparatorView extends View {
    public SeparatorView(Context context) {
        super(context);
        setBackgroundColor(ResourceUtils.getColor(AppResources.ColorRes2.separatorColor));
    }
}
