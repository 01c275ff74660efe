/*
 * Builds one album thumbnail tile by stacking three full-size layers in a frame: a center-cropped
 * picture, a faint tinted shadow and a stronger mask. The owner supplies the picture through
 * setImage. It turns the mask on or off through setHighlight, and the mask starts hidden.
 */
package com.tencent.mtt.external.story.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import app.regions.ToolbarResIds;
import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.uifw2.base.ui.widget.DividerView;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.quadevo.facechanger.AppResources;

public class AlbumCoverView extends QBFrameLayout {
    private QBImageView image;
    private DividerView maskView;

    public AlbumCoverView(Context context) {
        super(context);
        image = new QBImageView(context);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        image.setImageMaskEnabled(true);

        addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // Added after the image, so it is drawn over it. At 0.2 alpha it only tints the picture,
        // and because it is disabled and unclickable, touches go to the parent.
        DividerView shadowView = new DividerView(getContext());
        shadowView.setAlpha(0.2f);
        shadowView.setBackgroundColor(ResourceUtils.getColor(ToolbarResIds.toolbarIcon01));
        shadowView.setEnabled(false);
        shadowView.setClickable(false);
        addView(shadowView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        maskView = new DividerView(getContext());
        maskView.setAlpha(0.8f);
        maskView.setBackgroundColor(ResourceUtils.getColor(AppResources.color.albumMask));
        maskView.setEnabled(false);
        maskView.setClickable(false);
        addView(maskView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The mask exists from the start but is hidden, so a new tile shows the picture under only
        // the light shadow.
        setHighlight(false);
    }

    public void setImage(Bitmap bmp) {
        image.setImageBitmap(bmp);
    }

    public void setHighlight(boolean masked) {
        if (masked) {
            maskView.setVisibility(View.VISIBLE);
        } else {
            maskView.setVisibility(View.GONE);
        }
    }
}
