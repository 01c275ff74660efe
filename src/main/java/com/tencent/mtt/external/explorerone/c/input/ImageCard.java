/*
 * Card holding a bitmap. Its height is the base from computeHeight(1, 1) plus the title and
 * content heights plus a fixed image-height dimension.
 */
package com.tencent.mtt.external.explorerone.c.input;

import android.graphics.Bitmap;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.quadevo.facechanger.AppResources;

public class ImageCard extends BaseCard {

    public Bitmap bitmap;

    @Override
    public void resetHeight() {
        super.computeHeight(1, 1);
        this.cardHeight += titleHeight + contentHeight;
        this.cardHeight += ResourceUtils.getDimensionPixelSize(AppResources.dimen.image_card_height);
    }

    /**
     * Protected, so only subclasses or classes in this package can create one; the card time is 0.
     */
    protected ImageCard() {
        super(0);
    }
}
