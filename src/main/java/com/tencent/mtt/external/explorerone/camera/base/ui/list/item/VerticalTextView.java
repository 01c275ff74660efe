package com.tencent.mtt.external.explorerone.camera.base.ui.list.item;

import android.content.Context;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.ItemView;
import com.quadevo.facechanger.AppResources;

/** A recognition list entry as a tile: the picture over the name. */
public class VerticalTextView extends ItemView {
    private static final int PICTURE_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.cardImageHeight);
    private static final int TEXT_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridRowHeight);

    public VerticalTextView(Context context) {
        super(context, VERTICAL);
        addView(imageView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, PICTURE_HEIGHT));
        addView(titleView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, TEXT_HEIGHT));
    }

    /** Height in pixels of the entry (id: its position) for the given recognition. */
    public static int initModule(Context context, int id, Object detail) {
        return PICTURE_HEIGHT + TEXT_HEIGHT;
    }
}
