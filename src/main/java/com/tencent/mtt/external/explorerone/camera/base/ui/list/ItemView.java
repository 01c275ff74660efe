/*
 * Base entry of the recognition list. It creates a centre-cropped picture view and a single-line
 * title but adds neither, and subclasses place both in their own orientation. bind copies a
 * recognition's title and picture in. Attaching and detaching the view call the picture's onActive
 * and onDeactive.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.list;

import android.content.Context;
import android.widget.ImageView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.data.CameraParams;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

/**
 * An entry of the recognition list: the recognised frame's picture and the name recognised. The
 * picture is active while the entry is on screen.
 */
public class ItemView extends QBLinearLayout {
    protected final ImageLoadView imageView;
    protected final QBTextView titleView;

    public ItemView(Context context, int orientation) {
        super(context);
        setOrientation(orientation);
        imageView = new ImageLoadView(context, true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        titleView = new QBTextView(context);
        titleView.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.bodyTextSize));
        titleView.setTextColor(ResourceUtils.getColor(AppResources.ColorRes2.titleColor));
        titleView.setSingleLine(true);
    }

    public void bind(CameraParams params) {
        titleView.setText(params.title);
        imageView.setImageBitmap(params.picture);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Activation comes after super on attach, and on detach deactivation comes before super,
        // so the picture is active only while the view is attached.
        imageView.onActive();
    }

    @Override
    protected void onDetachedFromWindow() {
        imageView.onDeactive();
        super.onDetachedFromWindow();
    }
}
