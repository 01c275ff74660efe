/*
 * Abstract vertical linear layout that the explore card views extend. It holds the bound image
 * item and two sizes, and turns a fraction of sizeB into rounded whole pixels.
 */
package com.tencent.mtt.external.explore.ui.card2;

import android.content.Context;

import com.tencent.mtt.external.explore.ui.common.AnimationConstants;
import com.tencent.mtt.external.explore.ui.card.data.ImageItem;
import com.tencent.mtt.external.explore.ui.list.view.BindableItemView;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

public abstract class BaseExploreView extends QBLinearLayout implements BindableItemView {

    protected ImageItem itemData;
    private int sizeA = AnimationConstants.DEFAULT_SIZE_A;
    private int sizeB = AnimationConstants.DEFAULT_SIZE_B;

    public BaseExploreView(Context context) {
        super(context);
    }

    public BaseExploreView(Context context, int sizeA, int sizeB) {
        super(context);
        this.sizeB = sizeB;
        this.sizeA = sizeA;
        // 硬件加速
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    public int scaleBySize(float num) {
        // Adding 0.5 before the int cast rounds non-negative results half-up, e.g. sizeB 720, num
        // 0.058: 41.76 + 0.5 = 42.26, giving 42.
        return (int) (sizeB * num + 0.5);
    }
}
