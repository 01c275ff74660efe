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
    /** Other name of {@link #card}. */
    public BaseCard currentCard;
    /** The layout the subclasses fill. */
    public final QBLinearLayout contentLayout;
    /** Other name of {@link #contentLayout}. */
    public final QBLinearLayout container;
    /** Other name of {@link #contentLayout}. */
    public final QBLinearLayout contentView;
    /** Other name of {@link #contentLayout}. */
    public final QBLinearLayout mContainer;
    /** Other name of {@link #card}. */
    public BaseCard mCard;
    /** The content layout's place in this view (its margins). */
    public final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);

    /** The orientation is the content layout's (LinearLayout.HORIZONTAL or VERTICAL). */
    public BaseCardView(Context context, int orientation) {
        super(context);
        contentLayout = new QBLinearLayout(context);
        contentLayout.setOrientation(orientation);
        container = contentLayout;
        contentView = contentLayout;
        mContainer = contentLayout;
        addView(contentLayout, layoutParams);
    }

    /** Shows card in this view; views override this, bindEvent or bindData. */
    public void bind(BaseCard card) {
        bindCard(card);
    }

    public void bindEvent(BaseCard card) {
        bindData(card);
    }

    public void bindData(BaseCard card) {
        this.card = card;
        this.currentCard = card;
        this.mCard = card;
    }

    /** Other name of {@link #bind}. */
    public void bindCard(BaseCard card) {
        bindEvent(card);
    }

    /** Lays the view out again after a bind changed its content: the card's height, then its children. */
    public void refreshView() {
        resetHeight();
        requestLayout();
    }

    /** Called by views when a bind has built their rows: the same as {@link #refreshView}. */
    public void onBindFinished() {
        refreshView();
    }

    /** Other name of {@link #refreshView}. */
    public void refresh() {
        refreshView();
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
