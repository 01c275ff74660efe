/*
 * Shows one card's text in a single full-width text view inside the base card's content layout.
 * bindData picks the text by card type, sets it, attaches a tap action only for web address cards,
 * then recomputes the height with resetHeight. A view can be bound again and again: every bind
 * resets both the text and the click listener, so a view last bound to an address card loses its
 * tap action when it is rebound to another kind of card.
 */
package com.tencent.mtt.external.explorerone.view.input;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.tencent.mtt.external.explorerone.c.input.LinkTextCard;
import com.tencent.mtt.external.explorerone.c.input.PlainInputCard;
import com.tencent.mtt.external.explorerone.c.input.TextInputCard;
import com.tencent.mtt.external.explorerone.c.input.UrlCard;
import com.tencent.mtt.external.explorerone.c.measure.MeasurementCard;
import com.tencent.mtt.external.explorerone.common.ExplorerUtils;
import com.tencent.mtt.external.explorerone.model.BaseCard;
import com.tencent.mtt.external.explorerone.model.exchange.ExchangeCard;
import com.tencent.mtt.external.explorerone.view.BaseCardView;
import com.tencent.mtt.uifw2.base.ui.widget.QBTextView;

/**
 * The view of a text card (the user's words or a text answer, an exchange or measurement answer):
 * its styled text, else its plain text. A web address card opens its address when tapped.
 */
public class CardView extends BaseCardView {
    public final QBTextView textView;

    public CardView(Context context) {
        super(context, LinearLayout.VERTICAL);
        textView = new QBTextView(context);
        contentLayout.addView(textView, new LinearLayout.LayoutParams(-1, -2));
    }

    @Override
    public void bindData(BaseCard card) {
        super.bindData(card);
        CharSequence text = null;
        if (card instanceof TextInputCard) {
            TextInputCard c = (TextInputCard) card;
            // An editor in progress wins over the stored text; with initialFlag set and no editor,
            // the view shows an empty string instead of the stored text.
            text = c.editor != null ? c.editor : (c.initialFlag ? "" : c.text);
        } else if (card instanceof LinkTextCard) {
            LinkTextCard c = (LinkTextCard) card;
            text = c.editor != null ? c.editor : c.text;
        } else if (card instanceof PlainInputCard) {
            text = ((PlainInputCard) card).text;
        } else if (card instanceof UrlCard) {
            text = ((UrlCard) card).getUrl();
        } else if (card instanceof ExchangeCard) {
            text = ((ExchangeCard) card).getText();
        } else if (card instanceof MeasurementCard) {
            text = ((MeasurementCard) card).getMeasurementRsp().answer;
        }
        // A card of a type not matched above leaves text null, which clears the text of an earlier
        // bind.
        textView.setText(text);
        final String url = card instanceof UrlCard ? ((UrlCard) card).getUrl() : null;
        // Passing null removes a listener left by an earlier bind, so only web address cards react
        // to taps.
        setOnClickListener(url == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                ExplorerUtils.openUrl(url);
            }
        });
        resetHeight();
    }
}
