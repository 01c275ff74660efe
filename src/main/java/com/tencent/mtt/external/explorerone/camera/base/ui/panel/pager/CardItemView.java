/*
 * Builds a padded card whose single title line sits below a header-height gap and shows the item's
 * name. setData fills the card and recycle clears it so the pager can reuse the view. recycle also
 * undoes the alpha and rotations that onDragProgress applies during a drag. The card is its own
 * click listener and reports a click only when both a listener and data are set.
 */
package com.tencent.mtt.external.explorerone.camera.base.ui.panel.pager;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.mtt.base.resource.ResourceUtils;
import com.tencent.mtt.external.explorerone.camera.base.ui.panel.CardListener;
import com.tencent.mtt.external.explorerone.camera.model.CameraInfo;

/**
 * One page of the card pager: a card showing its item's name. A tap on the card is reported to the
 * listener as a card click; a drag of the panel fades and tilts it.
 */
public class CardItemView extends FrameLayout implements View.OnClickListener {
    /**
     * Converted from dp to pixels once, when the class loads. HEADER_HEIGHT is the gap above the
     * title and TITLE_HEIGHT is the title's fixed height.
     */
    public static final int HEADER_HEIGHT = ResourceUtils.dip2px(40);
    public static final int TITLE_HEIGHT = ResourceUtils.dip2px(60);
    public static final int FOOTER_HEIGHT = ResourceUtils.dip2px(20);
    public static final int CARD_PADDING = ResourceUtils.dip2px(8);
    public static final int CARD_GAP = ResourceUtils.dip2px(4);
    public static final int CARD_BORDER = ResourceUtils.dip2px(1);
    public static final int CARD_INSET = ResourceUtils.dip2px(2);
    public static int topInset = HEADER_HEIGHT;
    public static int imageHeight = ResourceUtils.dip2px(160);

    protected CardListener listener;
    protected CameraInfo data;
    protected byte mode;
    protected boolean firstSelected;
    protected final TextView titleView;

    public CardItemView(Context context) {
        super(context);
        // Padding applies on every side, so the title starts CARD_PADDING plus HEADER_HEIGHT below
        // the card's top edge.
        setPadding(CARD_PADDING, CARD_PADDING, CARD_PADDING, CARD_PADDING);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, TITLE_HEIGHT);
        params.topMargin = HEADER_HEIGHT;
        addView(titleView, params);
        setOnClickListener(this);
    }

    public void setListener(CardListener listener) {
        this.listener = listener;
    }

    public void setMode(byte mode) {
        this.mode = mode;
    }

    public void setData(CameraInfo data) {
        this.data = data;
        // Null data clears the title instead of failing.
        titleView.setText(data == null ? null : data.name);
    }

    public void setFirstSelected(boolean firstSelected) {
        this.firstSelected = firstSelected;
    }

    /**
     * Restores alpha 1 and zero rotation, so a reused card does not keep the tilt or fade from an
     * earlier drag.
     */
    public void recycle() {
        data = null;
        titleView.setText(null);
        setAlpha(1f);
        setRotationX(0f);
        setRotationY(0f);
    }

    public void onDragProgress(float alpha, float rotationX, float rotationY) {
        setAlpha(alpha);
        setRotationX(rotationX);
        setRotationY(rotationY);
    }

    /** True when the point (in this view's parent's coordinates) is on the card. */
    public boolean onTouchAt(int x, int y) {
        Rect hit = new Rect();
        // The hit rectangle is the view's bounds in its parent, including its current transform,
        // which is why the point must be in parent coordinates.
        getHitRect(hit);
        return hit.contains(x, y);
    }

    @Override
    public void onClick(View v) {
        // The item's own type is passed along with it, so the listener can act on the kind of card
        // that was tapped.
        if (listener != null && data != null) {
            listener.onCardClick(data, data.type);
        }
    }
}
