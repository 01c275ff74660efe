package com.tencent.mtt.external.explorerone.camera.base.ui.list.item;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.list.ItemView;
import com.quadevo.facechanger.AppResources;

/** A recognition list entry as a row: the picture beside the name. */
public class HorizontalTextView extends ItemView {
    private static final int ROW_HEIGHT = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.gridRowHeight);

    public HorizontalTextView(Context context) {
        super(context, HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        addView(imageView, new LinearLayout.LayoutParams(ROW_HEIGHT, ROW_HEIGHT));
        LinearLayout.LayoutParams text = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
        text.leftMargin = ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.commonSpacing);
        addView(titleView, text);
    }

    /** Height in pixels of the entry (id: its position) for the given recognition. */
    public static int initModule(Context context, int id, Object detail) {
        return ROW_HEIGHT;
    }
}
