/*
 * A small tip bar with an icon, a centred label and a right arrow, sized and placed by fixed
 * dimension resources. It starts at zero scale, so it draws nothing until its scale is raised. The
 * label text is chosen once in the constructor from the card currently shown in the camera panel,
 * and isTouchInside lets the caller hit-test screen coordinates against the tip.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CameraPanel;
import com.tencent.mtt.external.explorerone.camera.model.CardData;
import com.tencent.mtt.external.explorerone.camera.proxy.CameraController;
import com.tencent.mtt.uifw2.base.ui.widget.QBImageView;
import com.tencent.mtt.uifw2.base.ui.widget.QBRelativeLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class MapTipView extends QBRelativeLayout {
    public static final int LABEL_OFFSET = ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardPadding);

    public MapTipView(Context context) {
        super(context);

        setScaleX(0);
        setScaleY(0);

        setBackgroundDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.mapTipBackground));

        // The view sets its own FrameLayout parameters, so the fixed size and the LABEL_OFFSET
        // left margin take effect when it is added to a FrameLayout parent.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipWidth), ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipHeight));
        lp.setMargins(LABEL_OFFSET, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipMargin),0,0);
        setLayoutParams(lp);

        QBImageView image = new QBImageView(getContext(), false);
        image.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.mapTipIcon));
        LayoutParams lp1 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp1.setMargins(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipIconMarginLeft), ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardItemSpacing), 0, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.cardItemSpacing));
        lp1.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        addView(image, lp1);

        QBTextView map = new QBTextView(getContext());
        map.setTextSizePx(ResourceUtils.getDimensionPixelSize(AppResources.DimenRes.mapTipTextSize));
        map.setTextColorId(AppResources.ColorRes2.mapTipTextColor);
        // getLabelText runs only here, so the label does not change when the panel later shows
        // another card.
        map.setText(getLabelText() + "地图");
        map.setPadding(ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipTextPaddingLeft), 0, 0, 0);

        LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lp2.addRule(CENTER_HORIZONTAL);
        lp2.addRule(CENTER_VERTICAL);
        addView(map, lp2);

        QBImageView arrow = new QBImageView(getContext(), false);
        arrow.setImageDrawable(ResourceUtils.getDrawable(AppResources.DrawableRes2.mapTipArrow));

        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, ResourceUtils.getDimensionPixelOffset(AppResources.DimenRes.mapTipMargin), 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        params.addRule(CENTER_VERTICAL);
        addView(arrow, params);
    }

    public String getLabelText() {
        // Default label, kept when no panel, panel state, card data or matching entry is
        // available.
        String label = "花草";
        CameraPanel panel = CameraController.getInstance().getCameraPanel();
        if (panel == null || panel.getPanelState() == null) {
            return label;
        }

        CardData data = panel.getCardData();
        CardData.PanelDataItem dataItem = null;
        // Only the first panel item is consulted, and its entries are indexed by the panel's
        // currentIndex; the bounds and null checks fall back to the default label.
        if (data != null && data.panelItems.size() > 0) {
            dataItem = data.panelItems.get(0);
        }

        int current = panel.currentIndex;
        if (dataItem != null &&
                dataItem.entries.size() > current &&
                dataItem.entries.get(current) != null &&
                dataItem.entries.get(current).info != null) {

            // The label switches only when the entry name contains the fixed substring; otherwise
            // the default stays.
            if (dataItem.entries.get(current).info.name.contains("红酒")) {
                label = "红酒";
            }
        }

        return label;
    }

    /**
     * Reused by every isTouchInside call so no array is allocated per touch.
     */
    private int[] location = new int[2];

    public boolean isTouchInside(int x, int y) {

        // Only GONE rules the tip out; an INVISIBLE tip still counts.
        boolean result = getVisibility() != View.GONE;

        //坐标
        if (result) {
            getLocationOnScreen(location);

            int left = location[0];
            int top = location[1];

            int right = left + getMeasuredWidth();
            int bottom = top + getMeasuredHeight();

            // Edges are inclusive: with left 100 and measured width 50, x from 100 through 150 is
            // inside. Measured size is used, so the view's scale is not applied to width and
            // height.
            result = (y < top || y > bottom || x < left || x > right) ? false : true;
        }

        return result;
    }
}
