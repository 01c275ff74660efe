/*
 * Shows a card's answer text in a centered label. The label is created once in the constructor,
 * and bindEvent fills it only for card type 117, reading the text from the card's stock answer.
 * refreshView runs for every card type.
 */
package com.tencent.mtt.external.explorerone.view.tip;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.c.stock.StockCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;
import com.quadevo.facechanger.AppResources;

public class TipView extends BaseCardView implements View.OnClickListener {

    private QBTextView textView = null;

    public TipView(Context context) {
        super(context, 0);

        setOnClickListener(this);
        // -2 is WRAP_CONTENT for both sides, so the label is sized to its text and centered in the
        // content layout.
        LinearLayout.LayoutParams objParams = new LinearLayout.LayoutParams(-2, -2);
        objParams.gravity = Gravity.CENTER;
        textView = new QBTextView(context);
        textView.setLayoutParams(objParams);
        textView.setVisibility(VISIBLE);
        contentLayout.addView(textView);
    }


    @Override
    public void bindEvent(final BaseCard baseCard) {
        // There is no check for the card already bound, so binding the same card again sets the
        // same text again.
        if (baseCard.getCardType() == 117) {

            super.bindEvent(baseCard);
            final StockCard card = (StockCard) baseCard;
            textView.setText(card.getStockAnswer().text);
            // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text size is 16 dp.
            textView.setTextSize(1, 16);
            textView.setTextColorIds(AppResources.ColorRes2.cardTextColorNormal, AppResources.ColorRes2.cardTextColorPressed);
        }
        refreshView();
    }


    @Override
    public void onClick(View v) {

    }
}
