package com.tencent.mtt.external.explorerone.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.uifw2.base.ui.widget.QBFrameLayout;
import com.tencent.mtt.uifw2.base.ui.widget.QBLinearLayout;

/**
 * The view of one assistant card: a frame holding the content layout that subclasses fill in
 * bindData. Its height is the height the card model computed (resetHeight).
 */
public class BaseCardView extends QBFrameLayout {
    /** The card bound last; null before the first bind. */
    public BaseCard card;
    /** The layout the subclasses fill. */
    public final QBLinearLayout contentLayout;
    /** Other name of {@link #contentLayout}. */
    public final QBLinearLayout container;

    /** The orientation is the content layout's (LinearLayout.HORIZONTAL or VERTICAL). */
    public BaseCardView(Context context, int orientation) {
        super(context);
        contentLayout = new QBLinearLayout(context);
        contentLayout.setOrientation(orientation);
        container = contentLayout;
        addView(contentLayout, new FrameLayout.LayoutParams(-1, -1));
    }

    /** Shows card in this view; views override this or bindData. */
    public void bind(BaseCard card) {
        bindData(card);
    }

    public void bindData(BaseCard card) {
        this.card = card;
    }

    /** Gives this view the height its card computed; before a bind it keeps its own. */
    public void resetHeight() {
        if (card == null) {
            return;
        }
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params == null) {
            setLayoutParams(new ViewGroup.LayoutParams(-1, card.getCardHeight()));
        } else if (params.height != card.getCardHeight()) {
            params.height = card.getCardHeight();
            setLayoutParams(params);
        }
    }
}
